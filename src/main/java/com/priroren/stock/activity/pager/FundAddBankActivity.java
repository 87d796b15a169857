/*
 * Runs the add-bank-card flow: it shows the card form, checks the card and the bank's reserved
 * phone against the server, and then collects an SMS code. A single FundBindStepData object holds
 * the entered values. initData loads it from preferences, the shared text watcher and the city
 * picker result update it, onResume copies it back into the fields, and onPause writes it back as
 * JSON. Requests go through addRequestToRequestCache. updateViewData sorts the replies by the
 * action name in the result text and then reveals the bank logo, swaps to the SMS layout, or moves
 * on to the next activity. Button "enabled" state is kept as a Boolean view tag, which onClick
 * checks through validateInput before it acts.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.data.entity.FundBankInfoData;
import com.priroren.stock.data.entity.FundBindStepData;
import com.priroren.stock.data.entity.FundCityInfoData;
import com.priroren.stock.data.entity.FundOpenAccountResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class FundAddBankActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Used only by saveFields to turn bindStepData into the JSON string stored in preferences.
     */
    private static Gson gson = new Gson();
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameText;
    private ImageView rightImage;

    private View bindStepContainer1; // 身份确认阶段布局（第1步）
    private EditText realNameEdit; // 姓名输入框
    private EditText idNumberEdit; // 身份证号输入
    private Button submitIdButton; // 身份验证按钮

    private View bindStepContainer2; // 确认银行卡信息阶段布局（第2步）
    private LinearLayout mobileLayout;//验证手机号
    private LinearLayout bankLayout;//验证银行信息
    private EditText bankNoEdit; // 银行卡号输入框
    private EditText phoneEdit; // 手机号输入框
    private Button secondCardButton; // 确认银行卡信息

    private EditText verifyCodeEdit; // 手机验证码输入框
    private Button getCodeButton; // 获取短信验证码按钮
    private Button submitCardButton; // 完成卡绑定按钮

    private View bindStepContainer3; // 第3步布局


    //查询银行返回信息展示
    private View secondBankContainer; // 银行信息布局
    private ImageView bankLogoImage; // 银行logo
    private TextView bankNameText; // 银行名称

    // 银行卡归属地／发卡地点
    private View secondCardLocationView;
    private TextView cardLocationText;

    // 第二步底部文字，点击选择银行
    private TextView secondBottomText;

    // 第二步中底部提示
    private TextView secondTipText;

    private View clearRealNameBtn; // 清除姓名按钮
    private View clearIdNumberBtn; // 清除身份证号按钮
    private View clearBankNoBtn; // 清除银行卡号按钮
    private View clearPhoneBtn; // 清除银行预留手机号按钮
    private View clearVerifyCodeBtn; // 清除验证码按钮

    /**
     * Loaded once in initData. The watcher writes it on each edit of a focused field, and the city
     * result writes province and city into it. restoreFields and showCardStep read it back, so it
     * must be non-null before showCardStep runs.
     */
    private FundBindStepData bindStepData; // 已输入的绑定信息
    /**
     * Replaced by the picker's result object in onActivityResult and handed back to the picker on
     * the next launch under "resultCity".
     */
    private FundCityInfoData cityInfo; // 城市信息

    private TextView mobileText;
    /**
     * Created anew on each code request. Cancelled in onDestroy so no tick touches the button
     * after the activity is gone.
     */
    private CountDownTimer countDownTimer; // 计时器

    // 当前步骤
    private int currentStep = 2;

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_add_bank);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // bindViews must run before initData, because initData writes to the views that bindViews
        // looks up.
        bindViews();
        initData();
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        this.titleBackButton = findViewById(R.id.fund_titleBackBtn);
        this.titleShareButton = findViewById(R.id.fund_titleShareBtn);
        this.titleNameText = (TextView) findViewById(R.id.tv_titleName);
        this.rightImage = (ImageView) findViewById(R.id.iv_right);
        this.bindStepContainer1 = findViewById(R.id.fund_bind_step_container1);
        this.realNameEdit = (EditText) findViewById(R.id.et_realName);
        this.idNumberEdit = (EditText) findViewById(R.id.et_IDNumber);
        this.submitIdButton = (Button) findViewById(R.id.submitIdBtn);
        this.bindStepContainer2 = findViewById(R.id.fund_bind_step_container2);
        this.bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
        this.mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
        this.secondCardButton = (Button) findViewById(R.id.secondCardInfoBtn);
        this.bankNoEdit = (EditText) findViewById(R.id.et_bankNo);
        this.phoneEdit = (EditText) findViewById(R.id.et_phoneNo);
        this.verifyCodeEdit = (EditText) findViewById(R.id.et_verifyCode);
        this.getCodeButton = (Button) findViewById(R.id.getCodeBtn);
        this.submitCardButton = (Button) findViewById(R.id.submitCardInfoBtn);
        this.bindStepContainer3 = findViewById(R.id.fund_bind_step_container3);
        this.secondBankContainer = findViewById(R.id.second_bank_container);
        this.secondCardLocationView = findViewById(R.id.second_card_location);
        this.bankLogoImage = (ImageView) findViewById(R.id.iv_bank_name);
        this.bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        this.cardLocationText = (TextView) findViewById(R.id.tv_card_location);
        this.secondBottomText = (TextView) findViewById(R.id.tv_second_bottom1);
        this.secondTipText = (TextView) findViewById(R.id.tv_second_tip1);
        this.clearRealNameBtn = findViewById(R.id.clear_realName);
        this.clearIdNumberBtn = findViewById(R.id.clear_IDNumber);
        this.clearBankNoBtn = findViewById(R.id.clear_bankNo);
        this.clearPhoneBtn = findViewById(R.id.clear_phoneNo);
        this.clearVerifyCodeBtn = findViewById(R.id.clear_verifyCode);
        this.mobileText = (TextView) findViewById(R.id.tv_mobile);

        // Attached only after every lookup above, since bindListeners dereferences each of these
        // fields.
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores from the in-memory bindStepData, not from preferences. On first start this
        // repeats the restore that initData already ran.
        restoreFields();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Persists the inputs on every pause, so the values survive a recreated activity through
        // the preference read in initData.
        saveFields();
    }

    @Override
    protected void onDestroy() {
        // Cancel before super.onDestroy so a pending onTick or onFinish can't update getCodeButton
        // afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initData() {
        titleNameText.setText("添加银行卡");
        currentStep = 2;
        cityInfo = new FundCityInfoData();
        // Reads the same preference key that saveFields writes. The result may be null, which
        // restoreFields allows for.
        bindStepData = FundJsonResolver.parseFundBindStep(PrefsHelper.getString2(FundAddBankActivity.this, "fund_bind_step_data"));
        rightImage.setImageResource(R.drawable.icon_fund_question_big);
        rightImage.setVisibility(View.GONE);
        titleShareButton.setVisibility(View.VISIBLE);
        // Stays hidden until a successful getbankbycard reply makes it visible.
        secondBankContainer.setVisibility(View.GONE);
        // Runs before showCardStep, which then writes the card fields and location again from the
        // same bindStepData.
        restoreFields();
        secondCardButton.setText("添加");
        submitCardButton.setText("完成绑定");

        // The screen opens straight on the card step. Containers 1 and 3 are hidden there.
        showCardStep();
    }

    /**
     * 恢复输入的用户信息
     */
    private void restoreFields() {
        // 恢复用户信息

        if (bindStepData != null) {
            // Each field is filled only when the stored value is non-empty, so an empty stored
            // value leaves whatever the edit already shows.
            if (!StringUtils.isEmpty(bindStepData.getUserName())) {
                realNameEdit.setText(bindStepData.getUserName());
                clearRealNameBtn.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(bindStepData.getIdNubmer())) {
                idNumberEdit.setText(bindStepData.getIdNubmer());
                clearIdNumberBtn.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(bindStepData.getBankNo())) {
                bankNoEdit.setText(bindStepData.getBankNo());
                clearBankNoBtn.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(bindStepData.getPhone())) {
                phoneEdit.setText(bindStepData.getPhone());
                clearPhoneBtn.setVisibility(View.VISIBLE);
            }
            // The label is rebuilt through cityInfo only when both parts exist, for example when a
            // province is stored with no city, the label is left untouched.
            if (!StringUtils.isEmpty(bindStepData.getProvince())
                    && !StringUtils.isEmpty(bindStepData.getCity())) {
                cityInfo.setProvince(bindStepData.getProvince());
                cityInfo.setSelectCity(bindStepData.getCity());
                cardLocationText.setText(cityInfo.getCityInfo());
            }

            // This can only switch secondCardButton on. The watcher and onActivityResult switch it
            // off again when a field empties.
            if (!StringUtils.isEmpty(bankNoEdit.getText().toString())
                    && !StringUtils.isEmpty(phoneEdit.getText().toString())
                    && !StringUtils.isEmpty(cardLocationText.getText().toString())) {

                setButtonEnabled(secondCardButton, true);
            }
        }
    }

    /**
     * 保存输入的用户信息
     */
    private void saveFields() {
        // 保存用户信息
        if (!StringUtils.isEmpty(realNameEdit.getText().toString())) {
            // Only non-empty text overwrites the stored value. An empty field keeps its earlier
            // value unless the watcher already stored "" while that field had focus.
            bindStepData.setUserName(realNameEdit.getText().toString());
        }
        if (!StringUtils.isEmpty(idNumberEdit.getText().toString())) {
            bindStepData.setIdNubmer(idNumberEdit.getText().toString());
        }
        if (!StringUtils.isEmpty(bankNoEdit.getText().toString())) {
            bindStepData.setBankNo(bankNoEdit.getText().toString());
        }
        if (!StringUtils.isEmpty(phoneEdit.getText().toString())) {
            bindStepData.setPhone(phoneEdit.getText().toString());
        }
        if (!StringUtils.isEmpty(cardLocationText.getText().toString())) {
        }
        // The whole object, with province and city set by the picker, is stored as one JSON string
        // under the key that initData reads.
        PrefsHelper.putString2(FundAddBankActivity.this, "fund_bind_step_data", gson.toJson(bindStepData));
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        // One watcher serves all five edits. afterTextChanged works out which one changed.
        realNameEdit.addTextChangedListener(inputWatcher);
        idNumberEdit.addTextChangedListener(inputWatcher);
        bankNoEdit.addTextChangedListener(inputWatcher);
        phoneEdit.addTextChangedListener(inputWatcher);
        verifyCodeEdit.addTextChangedListener(inputWatcher);
        getCodeButton.setOnClickListener(this);
        submitIdButton.setOnClickListener(this);
        submitCardButton.setOnClickListener(this);
        secondCardButton.setOnClickListener(this);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        secondCardLocationView.setOnClickListener(this);
        secondBottomText.setOnClickListener(this);
        clearRealNameBtn.setOnClickListener(this);
        clearIdNumberBtn.setOnClickListener(this);
        clearBankNoBtn.setOnClickListener(this);
        clearPhoneBtn.setOnClickListener(this);
        clearVerifyCodeBtn.setOnClickListener(this);

    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The field's own Editable, compared by reference below, tells this edit apart from
            // the others.
            String curText = editable.toString();
            // Which field changed is inferred from focus and the edited text, since one watcher
            // serves all five edits. Text set from code into a field without focus, as
            // restoreFields and showCardStep do, is saved under none.
            if (realNameEdit.hasFocus() && editable == realNameEdit.getText()) {
                if (!StringUtils.isEmpty(curText)) {
                    clearRealNameBtn.setVisibility(View.VISIBLE);
                } else {
                    clearRealNameBtn.setVisibility(View.GONE);
                }
                if (curText.matches("\\d+\\.?\\d*")) {

                }
                // Fires a server check on every keystroke in the name field. Typing four
                // characters, for example, queues four isexistsuser requests.
                checkUserExists();
                bindStepData.setUserName(curText);
            } else if (idNumberEdit.hasFocus() && editable == idNumberEdit.getText()) {
                if (!StringUtils.isEmpty(curText)) {
                    clearIdNumberBtn.setVisibility(View.VISIBLE);
                } else {
                    clearIdNumberBtn.setVisibility(View.GONE);
                }
                bindStepData.setIdNubmer(curText);
            } else if (bankNoEdit.hasFocus() && editable == bankNoEdit.getText()) {
                if (!StringUtils.isEmpty(curText)) {
                    clearBankNoBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBankNoBtn.setVisibility(View.GONE);
                }
                // Queries the bank on each change of the card number. A 19-digit number typed one
                // digit at a time sends 19 getbankbycard requests, and the first ones carry only a
                // prefix of the number.
                queryBankByCard();
                bindStepData.setBankNo(curText);
            } else if (phoneEdit.hasFocus() && editable == phoneEdit.getText()) {
                if (!StringUtils.isEmpty(curText)) {
                    clearPhoneBtn.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneBtn.setVisibility(View.GONE);
                }
                bindStepData.setPhone(curText);
            } else if (verifyCodeEdit.hasFocus() && editable == verifyCodeEdit.getText()) {
                if (!StringUtils.isEmpty(curText)) {
                    clearVerifyCodeBtn.setVisibility(View.VISIBLE);
                } else {
                    clearVerifyCodeBtn.setVisibility(View.GONE);
                }
            }
            // 根据输入判断按钮是否可用
            if (StringUtils.isEmpty(realNameEdit.getText().toString())
                    || StringUtils.isEmpty(idNumberEdit.getText().toString())) {
                setButtonEnabled(submitIdButton, false);
            } else {
                setButtonEnabled(submitIdButton, true);
            }
            // The location label is no EditText, so setting it never fires this watcher.
            // onActivityResult redoes this check itself after a city is chosen.
            if (StringUtils.isEmpty(bankNoEdit.getText().toString()) ||
                    StringUtils.isEmpty(phoneEdit.getText().toString())
                    || StringUtils.isEmpty(cardLocationText.getText().toString())) {
                setButtonEnabled(secondCardButton, false);
            } else {
                setButtonEnabled(secondCardButton, true);
            }
            if (StringUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                setButtonEnabled(submitCardButton, false);
            } else {
                setButtonEnabled(submitCardButton, true);
            }
        }
    };

    /**
     * 显示银行卡信息步骤
     */
    private void showCardStep() {
        bindStepContainer1.setVisibility(View.GONE);
        bindStepContainer2.setVisibility(View.VISIBLE);
        bindStepContainer3.setVisibility(View.GONE);
        // These setText calls run before requestFocus below. If focus came first, the watcher
        // would treat the bank number as typed input and send a bank query.
        bankNoEdit.setText(bindStepData.getBankNo());
        phoneEdit.setText(bindStepData.getPhone());
        // The provinces and cities are joined with a space, and only when both are present, so
        // the label stays empty until a city was chosen.
        if (!StringUtils.isEmpty(bindStepData.getProvince())
                && !StringUtils.isEmpty(bindStepData.getCity())) {
            cardLocationText.setText(bindStepData.getProvince() + " " + bindStepData.getCity());
        }
        bankNoEdit.requestFocus();
    }

    /**
     * 启动(重新启动)倒数计时
     */
    private void startCountDown() {
        // Each call creates and starts a new 60 s timer that ticks once a second. The old timer is
        // cancelled first, so only one timer drives the button text.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // 60 000 ms in 1 000 ms steps gives about sixty ticks, and then onFinish.
        this.countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is whole seconds from integer division. For example, 45 300
                // ms left shows 45.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
                getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                // The button is made unclickable rather than tagged off, because getCodeBtn's
                // clicks aren't gated by a tag in validateInput.
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setClickable(true);
                // Gives back the tag and the coloured background that onTick replaced with grey.
                setButtonEnabled(getCodeButton, true);
            }
        }.start();
    }

    /**
     * 为按钮设置可用或禁用状态
     *
     * @param btn    操作的按钮
     * @param status 按钮的状态
     */
    private void setButtonEnabled(Button btn, boolean status) {
        // The tag is the only record of enabled state. The view is never setEnabled(false), so
        // clicks still arrive and validateInput rejects them by reading this tag.
        btn.setTag(status);
        if (status) {
            btn.setBackgroundResource(R.drawable.shape_button_finacial);
        } else {
            btn.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    /**
     * 验证各阶段用户输入内容是否合法
     *
     * @param id 按钮ID
     * @return 验证通过：true， 验证未通过：false
     */
    private boolean validateInput(int id) {
        // 身份阶段的信息
        if (id == R.id.submitIdBtn) {
            // A false tag rejects the click silently. The toasts below only show when the tag is
            // true but a field is still empty.
            if (!(Boolean) submitIdButton.getTag()) {
                return false;
            }
            // 校验姓名
            if (StringUtils.isEmpty(realNameEdit.getText().toString())) {
                ToastTool.showToast("姓名不能为空");
                return false;
            }
            // 校验身份证号
            if (StringUtils.isEmpty(idNumberEdit.getText().toString())) {
                ToastTool.showToast("身份证号码不能为空");
                return false;
            }
        } else if (id == R.id.secondCardInfoBtn) { // 确认银行卡信息阶段的信息
            if (!(Boolean) secondCardButton.getTag()) {
                return false;
            }
            // 校验银行卡号
            if (StringUtils.isEmpty(bankNoEdit.getText().toString())) {
                ToastTool.showToast("请输入银行卡号");
                return false;
            }
            // 校验手机号
            if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
                ToastTool.showToast("请输入银行预留手机号");
                return false;
            }
            // 校验手机号位数
            if (phoneEdit.getText().toString().length() < 11) {
                ToastTool.showToast("手机号长度不足11位");
                return false;
            }
            // 校验归属地
            if (StringUtils.isEmpty(cardLocationText.getText().toString())) {
                ToastTool.showToast("请选择发卡地点");
                return false;
            }
        } else if (id == R.id.submitCardInfoBtn) { // 录入银行卡信息阶段的信息
            if (!(Boolean) submitCardButton.getTag()) {
                return false;
            }
            // 校验验证码
            if (StringUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                ToastTool.showToast("验证码不能为空");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void refreshData() {

    }

    /**
     * 检查用户名是否存在
     */
    private void checkUserExists() {
        // The name is trimmed before sending, so a name of only spaces sends no request.
        String sUserName = realNameEdit.getText().toString().trim();
        if (!"".equals(sUserName) && !"".equals(realNameEdit)) {
            List<KeyValueData> kvDatas = new ArrayList<KeyValueData>();
            kvDatas.add(new KeyValueData("item", sUserName));
            ActivityRequestContext reqContext = new ActivityRequestContext();
            // Every request shares request ID 294. updateViewData tells the replies apart by the
            // action string, not by this ID.
            reqContext.setRequestID(294);
            reqContext.setId("isexistsuser");
            reqContext.setKeyValueDatas(kvDatas);
            addRequestToRequestCache(reqContext);
        }
    }

    /**
     * 请求身份证校验
     */
    private void requestIdCheck() {
        String sUserName = realNameEdit.getText().toString().trim();
        String sIdNumber = idNumberEdit.getText().toString().trim();
        if (!"".equals(sUserName) && !"".equals(sIdNumber)) {
            // A progress dialog is shown only when both values are present, together with the
            // request.
            showDialog(0);
            List<KeyValueData> kvDatas = new ArrayList<KeyValueData>();
            // Every parameter uses the key "item", so the server tells them apart by order: ID
            // number first, then name.
            kvDatas.add(new KeyValueData("item", sIdNumber));
            kvDatas.add(new KeyValueData("item", sUserName));
            ActivityRequestContext reqContext = new ActivityRequestContext();
            reqContext.setRequestID(294);
            reqContext.setId("idcheck");
            reqContext.setKeyValueDatas(kvDatas);
            addRequestToRequestCache(reqContext);
        }
    }

    /**
     * 请求银行卡信息查询
     */
    private void queryBankByCard() {
        if (!"".equals(bankNoEdit.getText().toString().trim())) {
            List<KeyValueData> kvDatas = new ArrayList<KeyValueData>();
            kvDatas.add(new KeyValueData("item", bankNoEdit.getText().toString().trim()));
            ActivityRequestContext reqContext = new ActivityRequestContext();
            reqContext.setRequestID(294);
            reqContext.setId("getbankbycard");
            reqContext.setKeyValueDatas(kvDatas);
            addRequestToRequestCache(reqContext);
        }
    }

    /**
     * 请求银行卡及手机校验
     */
    private void requestAuthentication() {
        // There is no input check here. The callers get through validateInput first, and
        // getCodeBtn skips that check.
        showDialog(0);
        List<KeyValueData> kvDatas = new ArrayList<KeyValueData>();
        // The order is card number, phone, province, city. Province and city come from
        // bindStepData, not from the label text.
        kvDatas.add(new KeyValueData("item", bankNoEdit.getText().toString()));
        kvDatas.add(new KeyValueData("item", phoneEdit.getText().toString()));
        kvDatas.add(new KeyValueData("item", bindStepData.getProvince()));
        kvDatas.add(new KeyValueData("item", bindStepData.getCity()));
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(294);
        reqContext.setId("authentication");
        reqContext.setKeyValueDatas(kvDatas);
        addRequestToRequestCache(reqContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        // The base class handles the reply first, and then this method branches on the parsed
        // action.
        super.updateViewData(requestID, result);
        if ("isexistsuser".equals(FundActionParser.parseAction(result))) {
            // 判断用户是否存在
            FundOpenAccountResponse resp = FundJsonResolver.parseFundOpenAccount(result);
            if (resp != null && resp.getResult() == 1) {
                ToastTool.showToast("该用户已经存在");
            }
        } else if ("idcheck".equals(FundActionParser.parseAction(result))) {
            // 处理身份证校验返回结果
            FundOpenAccountResponse resp = FundJsonResolver.parseFundOpenAccount(result);
            if (resp != null) {
                if (resp.getResult() == 1) {
                    ToastTool.showToast("身份认证成功");
                    showCardStep();
                } else {
                    MessageDialog verifyMobileDialog = new MessageDialog(this,
                            0, null, false, "", resp.getMessage());
                    // If MessageDialog is a Dialog, it is shown through the GrowingIO agent so the
                    // analytics SDK records it. Otherwise show() is called directly.
                    if (!(verifyMobileDialog instanceof Dialog)) {
                        verifyMobileDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) verifyMobileDialog);
                    }
                }
            }
        } else if ("getbankbycard".equals(FundActionParser.parseAction(result))) {
            // 查询银行卡信息返回
            FundOpenAccountResponse resp = FundJsonResolver.parseFundOpenAccount(result);
            if (resp != null && resp.getResult() == 1) {
                // Only a success reveals the bank row. A failed lookup leaves the row as it was,
                // so an earlier bank can stay on screen.
                secondBankContainer.setVisibility(View.VISIBLE);
                StringUtils.loadImage(resp.getBanklogo(), bankLogoImage, R.drawable.default_ptr_rotate);
                bankNameText.setText(resp.getMessage());
            }
        } else if ("authentication".equals(FundActionParser.parseAction(result))) {
            // 手机卡验证
            FundOpenAccountResponse resp = FundJsonResolver.parseFundOpenAccount(result);
            if (resp != null) {
                // A successful check swaps the card form for the SMS layout and shows the trimmed
                // phone number the code goes to.
                if (resp.getResult() == 1) {
                    bankLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.VISIBLE);
                    mobileText.setText(phoneEdit.getText().toString().trim());
                } else {
                    MessageDialog verifyMobileDialog = new MessageDialog(this,
                            0, null, false, "", resp.getMessage());
                    if (!(verifyMobileDialog instanceof Dialog)) {
                        verifyMobileDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) verifyMobileDialog);
                    }
                }
            }
        }else if ("authenticationopenaccount".equals(FundActionParser.parseAction(result))) {
            // 认证开户返回
            FundOpenAccountResponse resp = FundJsonResolver.parseFundOpenAccount(result);
            if (resp != null) {
                if (resp.getResult() == 1) {
                    ToastTool.showToast(resp.getMessage());
                    // The next screen opens and this one finishes, so back doesn't return to the
                    // card form.
                    moveNextActivity(FundRiskGuideActivity.class, new ActivityRequestContext());
                    FundAddBankActivity.this.finish();
                } else {
                    MessageDialog verifyMobileDialog = new MessageDialog(this,
                            0, null, false, "", resp.getMessage());
                    if (!(verifyMobileDialog instanceof Dialog)) {
                        verifyMobileDialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) verifyMobileDialog);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the bank list that tv_second_bottom1 launches, and 1002 matches the city
        // picker.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                FundBankInfoData bankInfo = (FundBankInfoData) data.getSerializableExtra("result");
                if (!StringUtils.isEmpty(bankInfo.getBankname())) {

                }
            }
        } else if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                String sCity = data.getStringExtra("city");
                String sProvince = data.getStringExtra("province");
                // The label uses the returned object's text, while bindStepData keeps the plain
                // province and city strings sent in the authentication request.
                cityInfo = (FundCityInfoData) data.getSerializableExtra("result");
                bindStepData.setProvince(sProvince);
                bindStepData.setCity(sCity);
                cardLocationText.setText(cityInfo.getCityInfo());

                // This covers the case the watcher can't see, because choosing a city changes only
                // the label.
                if (!StringUtils.isEmpty(bankNoEdit.getText().toString())
                        && !StringUtils.isEmpty(phoneEdit.getText().toString())
                        && !StringUtils.isEmpty(cardLocationText.getText().toString())) {

                    setButtonEnabled(secondCardButton, true);
                }else {
                    setButtonEnabled(secondCardButton, false);
                }

            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before any handling.
        VdsAgent.onClick(this, v);
        // The id-based gate runs first. A false result drops the click with no further action.
        if (validateInput(v.getId())) {
            int id = v.getId();
            if (id == R.id.submitIdBtn) {
                requestIdCheck();

            } else if (id == R.id.secondCardInfoBtn) {
                // The countdown starts when the request is sent, not when the reply arrives, so
                // the button is locked even if the check later fails.
                requestAuthentication();
                startCountDown();
            } else if (id == R.id.submitCardInfoBtn) {
                // Completing the binding only shows a toast here. No request is sent.
                ToastTool.showToast("完成绑卡");
            } else if (id == R.id.getCodeBtn) {
                requestAuthentication();
                startCountDown();
            } else if (id == R.id.fund_titleBackBtn) {
                this.finish();
            } else if (id == R.id.fund_titleShareBtn) {
                // 标题右侧按钮无操作
            } else if (id == R.id.clear_realName) {
                clearRealNameBtn.setVisibility(View.GONE);
                // The emptied text reaches the watcher, which recomputes the button states.
                // bindStepData gets the empty value only if this field holds focus.
                realNameEdit.setText("");
            } else if (id == R.id.clear_IDNumber) {
                clearIdNumberBtn.setVisibility(View.GONE);
                idNumberEdit.setText("");
            } else if (id == R.id.clear_bankNo) {
                clearBankNoBtn.setVisibility(View.GONE);
                bankNoEdit.setText("");
            } else if (id == R.id.clear_phoneNo) {
                clearPhoneBtn.setVisibility(View.GONE);
                phoneEdit.setText("");
            } else if (id == R.id.clear_verifyCode) {
                clearVerifyCodeBtn.setVisibility(View.GONE);
                verifyCodeEdit.setText("");
            } else if (id == R.id.second_card_location) {
                Intent data = new Intent();
                // The current cityInfo goes to the picker, and the picker's result comes back
                // through request code 1002.
                data.putExtra("resultCity", cityInfo);
                data.setClass(FundAddBankActivity.this, FundCityListActivity.class);
                startActivityForResult(data, 1002);
            } else if (id == R.id.tv_second_bottom1) {
                ActivityRequestContext reqContext = new ActivityRequestContext();
                // The type-1 context travels to the bank list wrapped in a Bundle under
                // "initRequest".
                reqContext.setType(1);
                Bundle data = new Bundle();
                data.putSerializable("initRequest", reqContext);
                Intent mIntent = new Intent(FundAddBankActivity.this, FundBankInfoListActivity.class);
                mIntent.putExtras(data);
                startActivityForResult(mIntent, 1001);
            }
        }
    }
}
