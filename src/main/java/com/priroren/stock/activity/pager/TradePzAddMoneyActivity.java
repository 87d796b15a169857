/*
 * Lets the user add margin money to an account. On each resume it requests the account info
 * (request id 133, type 35). It then shows the warning line, the stop line and the total asset. As
 * the user types, it shows the total plus the typed amount. The next button runs three checks in
 * order: the amount is a whole multiple, real-name verification is done, and the balance is
 * enough. Only then does a confirmation dialog appear, whose handler sends request 133 of type 16
 * with the amount. Both replies share id 133 and are told apart by bizcode. accInfo stays null
 * until the first info reply, and until then the help icon and next button do nothing.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.helper.TradePzAuthManager;
import com.priroren.stock.data.entity.TradePzAccInfoData;
import com.priroren.stock.data.resolver.impl.TradePzJsonParser;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

import java.math.BigDecimal;

public class TradePzAddMoneyActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Set only by an "earlycloseaccountpage" reply, so it is null before the first info response
     * arrives.
     */
    private TradePzAccInfoData accInfo;

    private TextView warningLineView;

    private TextView stopLineView;

    private TextView beforeAddMoneyView;

    private TextView afterAddMoneyView;

    private EditText addMoneyEdit;

    private ImageView questionAddView;

    private Button nextButton;

    /**
     * Carries the amount parsed in submitAddMoney over to paymentHandler, which reads it when
     * building the add-money request.
     */
    private double addMoney = 0;

    /**
     * The last add-money request, passed to TradePzAuthManager.handleLoginResult with each reply;
     * it is null until the first confirmed submit.
     */
    ActivityRequestContext pendingRequest;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.pz_add_money);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initTitle();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts what 10000 to paymentHandler after 100 ms, which hides the soft keyboard.
        paymentHandler.sendEmptyMessageDelayed(10000, 100);
        refreshData();

    }

    private void initViews() {
        warningLineView = (TextView) findViewById(R.id.warningLine);
        stopLineView = (TextView) findViewById(R.id.stopLine);
        beforeAddMoneyView = (TextView) findViewById(R.id.beforeAddMoney);
        afterAddMoneyView = (TextView) findViewById(R.id.afterAddMoeny);
        addMoneyEdit = (EditText) findViewById(R.id.addMoneyEdit);
        questionAddView = (ImageView) findViewById(R.id.questionAdd);
        nextButton = (Button) findViewById(R.id.nextBtn);
    }

    private void initTitle() {
        titleRefreshBtn.setVisibility(View.GONE);
        titleNameView.setText("追加保证金");
    }

    private void bindListeners() {
        addMoneyEdit.addTextChangedListener(amountWatcher);
        questionAddView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    protected void updateViewData(final int requestId, String content) {
        super.updateViewData(requestId, content);
        // The info request and the add-money request both use id 133, so the bizcode checks below
        // decide which reply this is.
        if (requestId == 133) {
            TradePzAccInfoData accInfodata = TradePzJsonParser.parsePzAccInfo(content);
            // When the login handling reports true, the reply is not processed further.
            if(TradePzAuthManager.handleLoginResult(accInfodata, this, pendingRequest)){
                return;
            }
            if (accInfodata.getBizcode().equals("earlycloseaccountpage")) {
                // The button shows the server's status text and turns grey, and amountWatcher will
                // not re-enable it because it also checks isCanAddRealMoney.
                if (!accInfodata.isCanAddRealMoney()) {
                    nextButton.setText(accInfodata.getCanAddRealMoneyStatus());
                    nextButton.setClickable(false);
                    setNextEnabled(false);
                }
                this.accInfo = accInfodata;
                showAccInfo(accInfodata);
            }
            if (accInfodata.getBizcode().equals("addrealmoney")) {
                ToastTool.showToast("操作成功");
                finish();
            }
        }

    }

    private void showAccInfo(TradePzAccInfoData accInfodata) {
        if (accInfodata != null) {
            warningLineView.setText(accInfodata.getAlertMoney());
            stopLineView.setText(accInfodata.getStopMoney());
            beforeAddMoneyView.setText(accInfodata.getTotalAsset());
        }
    }

    @Override
    protected void refreshData() {
        // Type 35 fetches the account info for the id carried by initRequest; the reply arrives in
        // updateViewData.
        ActivityRequestContext mRequestContext = new ActivityRequestContext();
        mRequestContext.setRequestID(133);
        mRequestContext.setType(35);
        mRequestContext.setId(initRequest.getId());
        addRequestToRequestCache(mRequestContext);
    }

    /**
     * Handed to the real-name dialog; message 0 opens TradePzThirdManagementActivity.
     */
    Handler manageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    moveNextActivity(TradePzThirdManagementActivity.class, null);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Handed to the payment confirmation dialog; message 0 shows dialog 0 and sends the type 16
     * request, and 10000 comes from onResume.
     */
    Handler paymentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showDialog(0);
                    ActivityRequestContext mRequestContext = new ActivityRequestContext();
                    mRequestContext.setRequestID(133);
                    mRequestContext.setType(16);
                    // The double is turned into text by concatenation, so an amount of 500 is sent
                    // as "500.0".
                    mRequestContext.setRealMoney(addMoney + "");
                    mRequestContext.setId(initRequest.getId());
                    pendingRequest = mRequestContext;
                    addRequestToRequestCache(mRequestContext);

                    break;
                case 10000:
                    hideKeyboard();
                    break;
            }
        }
    };

    /**
     * Handed to the insufficient-balance dialog, which is only built after submitAddMoney has
     * checked that accInfo is not null. Without a bound card it opens the card screen with
     * bindCard false and needCharge true; otherwise it opens deposit/withdraw with pzTradeType 0.
     */
    Handler bankCardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!accInfo.isHasBankCard()) {/* 是否绑定银行卡 */
                        ActivityRequestContext mRequestContext = new ActivityRequestContext();
                        mRequestContext.setBindCard(false);
                        mRequestContext.setNeedCharge(true);
                        moveNextActivity(TradePzBankCardActivity.class, mRequestContext);

                    } else {
                        ActivityRequestContext mRequestContext = new ActivityRequestContext();
                        mRequestContext.setPzTradeType(0);
                        moveNextActivity(TradePzDespositAndWithdrawActivity.class, mRequestContext);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Subtracts through BigDecimal built from the decimal strings, so 1000.0 minus 999.9 gives 0.1
     * instead of the binary result 0.10000000000002274; null arguments throw.
     */
    public static Double subtractDoubles(Double d1, Double d2) {
        BigDecimal bd1 = new BigDecimal(d1.toString());
        BigDecimal bd2 = new BigDecimal(d2.toString());
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * Same BigDecimal approach as subtractDoubles, for addition.
     */
    private Double addDoubles(Double d1, Double d2) {
        BigDecimal bd1 = new BigDecimal(d1.toString());
        BigDecimal bd2 = new BigDecimal(d2.toString());
        return bd1.add(bd2).doubleValue();

    }

    /**
     * The "#.00" pattern always gives two decimals and no leading zero below one, so 1234.5
     * becomes "1234.50" and 0.5 becomes ".50".
     */
    public String formatMoney(double d) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.00");
        return df.format(d);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.questionAdd:
                if (accInfo != null) {
                    String addRealMoneyRule = accInfo.getAddRealMoneyRule();
                    MessageDialog ruleDialog = new MessageDialog(this, 0, null, false, "追加保证金", addRealMoneyRule);
                    // Dialog instances go through VdsAgent.showDialog; anything else calls show()
                    // directly.
                    if (!(ruleDialog instanceof Dialog)) {
                        ruleDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) ruleDialog);
                    }

                }
                break;
            case R.id.nextBtn:
                submitAddMoney();
                break;
        }
    }

    private void hideKeyboard() {
        try {
            // Does nothing when no view has focus; any exception is printed and ignored.
            if (TradePzAddMoneyActivity.this.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(TradePzAddMoneyActivity.this.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void submitAddMoney() {
        if (accInfo != null) {
            String amountStr = addMoneyEdit.getText().toString();
            // Empty input returns without any message.
            if (!"".equals(amountStr)) {
                addMoney = Double.parseDouble(amountStr);
                Double totalAsset = Double.parseDouble(accInfo.getTotalAsset());
                int mulitple = Integer.parseInt(accInfo.getMultiple());
                // Uses the double remainder: with a multiple of 100, an amount of 250 leaves 50
                // and shows the toast, while 300 passes on. A multiple of 0 gives NaN, which also
                // shows the toast. Real-name verification and then the balance are checked only
                // after this.
                if (addMoney % mulitple != 0) {/* 是否为送钱额度整数倍 */
                    ToastTool.showToast("追加金额必须是" + mulitple + "的整数倍");
                } else if (!accInfo.isRealNameVerifyBoo()) {/* 判断是否实名认证 */
                    MessageDialog verifyDialog = new MessageDialog(this, manageHandler, true, "实名认证", "您尚未进行实名认证,认证后方可申请融资", "", "去认证", "取消");
                    if (!(verifyDialog instanceof Dialog)) {
                        verifyDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) verifyDialog);
                    }
                } else if (checkBalance()) {/* 余额是否不足 */
                    MessageDialog payDialog = new MessageDialog(this, 0, paymentHandler, true, "", "支付成功后需等待十分钟才可生效");
                    if (!(payDialog instanceof Dialog)) {
                        payDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) payDialog);
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the input is non-empty and not above the balance. For input 1500
     * against a balance of 1200.5, the gap is 299.5 and the dialog reads "还差299.5元".
     */
    private boolean checkBalance() {
        boolean result = true;
        String balanceStr = addMoneyEdit.getText().toString();
        double balance = Double.parseDouble(accInfo.getBalance());
        if (!"".equals(balanceStr.toString().trim())) {
            double inputBalance = Double.parseDouble(balanceStr);
            if (inputBalance > balance) {
                double gap = subtractDoubles(inputBalance, balance);
                MessageDialog chargeDialog = new MessageDialog(this, bankCardHandler, true, "余额不足", "余额不足,还差" + gap + "元", "", "去充值", "取消");
                if (!(chargeDialog instanceof Dialog)) {
                    chargeDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) chargeDialog);
                }
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Non-numeric text shows "--". Otherwise a total of 10000 plus 500.5 displays "10500.50". The
     * local addMoney shadows the field, so typing never changes the amount that gets submitted.
     */
    private void updateAfterAddMoney(String addMoneyStr) {
        if (accInfo != null) {
            double totalAsset = Double.parseDouble(accInfo.getTotalAsset());
            double addMoney;
            try {
                addMoney = Double.parseDouble(addMoneyStr);
            } catch (NumberFormatException e) {
                afterAddMoneyView.setText("--");
                return;
            }
            double resultAsset = addDoubles(totalAsset, addMoney);
            afterAddMoneyView.setText(formatMoney(resultAsset));
        }
    }

    /**
     * Non-empty text enables the button only when accInfo allows adding money, and it never
     * disables it. Empty text resets the preview to "--" and greys the button.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(s.toString().trim())) {
                if (accInfo != null && accInfo.isCanAddRealMoney()) {
                    setNextEnabled(true);
                }
                updateAfterAddMoney(s.toString().trim());
            } else {
                afterAddMoneyView.setText("--");
                setNextEnabled(false);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Only swaps the background drawable; clickability is set elsewhere.
     */
    private void setNextEnabled(boolean enable) {
        if (enable) {
            nextButton.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            nextButton.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }
}
