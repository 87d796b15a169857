/*
 * Runs a three-step fund account opening form: identity (name and ID number), then bank card with
 * reserved phone and verification code, then a trade password, with a row of step markers showing
 * progress. One shared TextWatcher and one click handler drive the form. Each submit passes
 * checkSubmitValid and then queues a request with ID 294, whose string id is matched against the
 * parsed action of the result in updateViewData to choose what comes next. Typed fields are
 * written to preferences under a per-user key in onPause and put back in initData and on later
 * resumes. Values held on the application object (phoneStep, initStep, fundAccountResponse) tie
 * this screen to the rest of the opening flow.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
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
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.log.Logger;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class FundBindStepsActivity extends SystemBasicSubActivity implements View.OnClickListener {

  /**
   * Starts at 1 and is overwritten from initRequest in initData. showStepOne resets it to 1;
   * showStepTwo and showStepThree leave it unchanged.
   */
  private int currentStep = 1;
  /**
   * Province and city chosen as the card's issuing location. It is created in initData before
   * restoreSavedData reads it, and onActivityResult replaces it with the picker's result.
   */
  private FundCityInfoData cityInfo;
  /**
   * Snapshot of the form as kept in preferences. saveData replaces it with a fresh object on every
   * pause, and afterTextChanged creates one if it is still null.
   */
  private FundBindStepData stepData;
  /**
   * At most one timer runs at a time, because startCountDown cancels the old one before making a
   * new one. onDestroy cancels it so that ticks stop touching the button once the screen ends.
   */
  private CountDownTimer countDownTimer;
  /**
   * Agreement checkbox state. setButtonState paints a button active only while this is true, and
   * checkSubmitValid also refuses the ID submit while it is false.
   */
  private boolean agreedChecked;
  /**
   * Taken from the authentication response. A value of 1 hides the password fields in step three,
   * lets checkSubmitValid pass the third submit at once, and makes openAccount send an empty
   * password.
   */
  private int authFlag;
  private String alertMessage;
  /**
   * These three URLs come from the account response and are opened by the agreement links. An
   * empty one makes openProtocol do nothing.
   */
  private String investorRightsUrl;
  private String fundServiceUrl;
  private String riskTipUrl;
  /**
   * Lets onResume skip restoring on the first resume, because initData has already restored the
   * saved data during onCreate.
   */
  private boolean resumedBefore;

  private View stepContainer1;
  private View stepContainer2;
  private View stepContainer3;
  private View secondBankContainer;
  private View secondCardLocation;
  private TextView secondTipText;
  private TextView secondBottomText;
  private View thirdPwdContainer;
  private View thirdTipsContainer;
  private TextView thirdTipsText;
  private TextView thirdTipText;
  private TextView firstBottomText;
  private ImageView firstBottomIcon;
  private LinearLayout bankLayout;
  private LinearLayout mobileLayout;
  private TextView mobileText;
  private TextView bottomTipsText;
  private ImageView rightIcon;
  private TextView stepOneText;
  private TextView stepTwoText;
  private TextView stepThreeText;
  private View stepLine1;
  private View stepLine2;
  private ImageView bankNameIcon;
  private TextView bankNameText;
  private TextView cardLocationText;
  private EditText realNameEdit;
  private EditText idNumberEdit;
  private Button submitIdButton;
  private EditText bankNoEdit;
  private EditText phoneEdit;
  private EditText verifyCodeEdit;
  private Button getCodeButton;
  private Button secondCardButton;
  private Button submitCardButton;
  private EditText thirdPwdEdit1;
  private EditText thirdPwdEdit2;
  private Button thirdSubmitButton;
  private View clearRealNameView;
  private View clearIdNumberView;
  private View clearBankNoView;
  private View clearPhoneView;
  private View clearVerifyCodeView;
  private View clearThirdPwd1View;
  private View clearThirdPwd2View;
  private View titleBackView;
  private View titleShareView;
  private TextView titleText;

  /**
   * Static, so one Gson instance serializes the saved form for every instance of this screen.
   */
  private static Gson gson = new Gson();

  /**
   * Shared by all seven input fields. The callbacks do not say which field changed, so each branch
   * uses hasFocus to tell. As a result, text set in code on a field without focus does not toggle
   * that field's clear button. While the bank number has focus, its text is regrouped into blocks
   * of four separated by spaces.
   */
  private TextWatcher tw = new TextWatcher() {

    int lastLength = 0;  // 记录上一次EditView的长度
    int currentLength = 0; // 记录当前的长度
    boolean isDelete = false; // 是否点击删除键
    int curPoint = 0; // 游标位置
    private char[] tempChars;
    private StringBuffer sb = new StringBuffer();
    int bcs = 0; // 统计空格数量

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // sb was emptied in beforeTextChanged, so after the append it holds just the new text.
      // isDelete turns true only when the length changed, the text is longer than three characters
      // and isDelete was false. When afterTextChanged re-sets the text, the nested call sees
      // isDelete still true and clears it, so the rewrite does not start another regroup.
      if (bankNoEdit.hasFocus()) {
        currentLength = s.length();
        sb.append(s.toString());

        if (currentLength != lastLength && currentLength > 3 && !isDelete) {
          isDelete = true;
        } else {
          isDelete = false;
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {
      // Records the old length and counts the spaces it held. bcs is later compared with the
      // spaces after regrouping to decide how far to move the cursor.
      if (bankNoEdit.hasFocus()) {
        lastLength = s.length();
        // 删除所有字符
        if (sb.length() > 0) {
          sb.delete(0, sb.length());
        }

        bcs = 0;

        // 统计空格数量
        for (int i = 0; i < s.length(); i++) {
          if (s.charAt(i) == ' ') {
            bcs++;
          }
        }
      }
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Created here so that code writing into stepData later has an object even when nothing was
      // saved.
      if (stepData == null) {
        stepData = new FundBindStepData();
      }
      String str = s.toString();
      // For the name field, a user lookup is queued on every change made while it has focus;
      // checkUserExists skips blank names.
      if (realNameEdit.hasFocus()) {
        if (!StringUtils.isEmpty(str)) {
          clearRealNameView.setVisibility(View.VISIBLE);
        } else {
          clearRealNameView.setVisibility(View.GONE);
        }
        if (str.matches("\\d+\\.?\\d*")) { // 判断是否输入的是数字
        }
        // 调查用户是否存在
        checkUserExists();
      } else if (idNumberEdit.hasFocus()) {
        if (!StringUtils.isEmpty(str)) {
          clearIdNumberView.setVisibility(View.VISIBLE);
        } else {
          clearIdNumberView.setVisibility(View.GONE);
        }
      } else if (bankNoEdit.hasFocus()) {
        if (!StringUtils.isEmpty(str)) {
          clearBankNoView.setVisibility(View.VISIBLE);
        } else {
          clearBankNoView.setVisibility(View.GONE);
        }
        // Regrouping removes every space, then inserts one at positions 4, 9, 14 and 19 of the
        // growing buffer. Example: typing a fifth digit gives "12345", which becomes "1234 5". bcs
        // was 0 and tempBcs is 1, so the cursor moves from 5 to 6 and stays after the typed digit.
        // The cursor only moves forward, and only when spaces were gained.
        if (isDelete) {
          int index = 0; // 空格位置
          int tempBcs = 0; // 统计空格数量
          curPoint = bankNoEdit.getSelectionEnd();

          // 清除全部空格
          while (index < sb.length()) {
            if (sb.charAt(index) == ' ') {
              sb.deleteCharAt(index);
            } else {
              index++;
            }
          }

          // 插入空格
          for (int i = 0; i < sb.length(); i++) {
            // The positions count the spaces already inserted. After a space at 4, the next group
            // starts at 5 and its space goes at 9. Ten digits "1234567890" become "1234 5678 90".
            // At most four spaces are added, and positions past the end are never reached because
            // the loop stops at the current length.
            if (i == 4 || i == 9 || i == 14 || i == 19) {
              if (i > 0) {
                sb.insert(i, ' ');
                tempBcs++;
              }
            }
          }

          if (tempBcs > bcs) {
            curPoint += (tempBcs - bcs);
          }

          tempChars = new char[sb.length()];
          sb.getChars(0, sb.length(), tempChars, 0);
          // The cursor value came from before the rewrite, so it is clamped into the new text
          // before Selection.setSelection uses it.
          String str3 = sb.toString();

          // 游标越界处理
          if (curPoint > str3.length()) {
            curPoint = str3.length();
          } else if (curPoint < 0) {
            curPoint = 0;
          }
          // setText re-enters this watcher. isDelete is cleared only after that call returns.
          bankNoEdit.setText(str3);
          Selection.setSelection(bankNoEdit.getText(), curPoint);
          isDelete = false;
        }
        // Runs on every bank-number change made while the field has focus. queryBankByCard skips
        // blank text and sends the digits with spaces removed.
        queryBankByCard();
      } else if (phoneEdit.hasFocus()) {
        if (!StringUtils.isEmpty(str)) {
          clearPhoneView.setVisibility(View.VISIBLE);
        } else {
          clearPhoneView.setVisibility(View.GONE);
        }
      } else if (verifyCodeEdit.hasFocus()) {
        if (!StringUtils.isEmpty(str)) {
          clearVerifyCodeView.setVisibility(View.VISIBLE);
        } else {
          clearVerifyCodeView.setVisibility(View.GONE);
        }
      } else if (thirdPwdEdit1.hasFocus()) {
        if (!StringUtils.isEmpty(str)) {
          clearThirdPwd1View.setVisibility(View.VISIBLE);
        } else {
          clearThirdPwd1View.setVisibility(View.GONE);
        }
      } else if (thirdPwdEdit2.hasFocus()) {
        if (!StringUtils.isEmpty(str)) {
          clearThirdPwd2View.setVisibility(View.VISIBLE);
        } else {
          clearThirdPwd2View.setVisibility(View.GONE);
        }
      }
      // The button states below are recomputed from all fields on every change, whichever field
      // has focus. Each submit button follows its own step's inputs, and the card button also
      // needs a chosen location.
      if (StringUtils.isEmpty(realNameEdit.getText().toString()) || StringUtils
          .isEmpty(idNumberEdit.getText().toString())) {
        setButtonState(submitIdButton, false);
      } else {
        setButtonState(submitIdButton, true);
      }

      if (StringUtils.isEmpty(bankNoEdit.getText().toString()) || StringUtils
          .isEmpty(phoneEdit.getText().toString()) || StringUtils
          .isEmpty(cardLocationText.getText().toString())) {
        setButtonState(secondCardButton, false);
      } else {
        setButtonState(secondCardButton, true);
      }
      if (StringUtils.isEmpty(verifyCodeEdit.getText().toString())) {
        setButtonState(submitCardButton, false);
      } else {
        setButtonState(submitCardButton, true);
      }
      if (StringUtils.isEmpty(thirdPwdEdit1.getText().toString()) || StringUtils
          .isEmpty(thirdPwdEdit2.getText().toString())) {
        setButtonState(thirdSubmitButton, false);
      } else {
        setButtonState(thirdSubmitButton, true);
      }
    }
  };

  @Override
  protected void setLayout() {
    setContentView(R.layout.fund_bind_steps);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Views must be looked up before initData, which writes to them.
    super.onCreate(savedInstanceState);
    initViews();
    initData();
  }

  private void initViews() {
    titleBackView = findViewById(R.id.fund_titleBackBtn);
    titleShareView = findViewById(R.id.fund_titleShareBtn);
    titleText = (TextView) findViewById(R.id.tv_titleName);
    rightIcon = (ImageView) findViewById(R.id.iv_right);

    stepOneText = (TextView) findViewById(R.id.tv_step_first);
    stepTwoText = (TextView) findViewById(R.id.tv_step_second);
    stepThreeText = (TextView) findViewById(R.id.tv_step_third);
    stepLine1 = findViewById(R.id.step_line1);
    stepLine2 = findViewById(R.id.step_line2);

    stepContainer1 = findViewById(R.id.fund_bind_step_container1);
    realNameEdit = (EditText) findViewById(R.id.et_realName);
    idNumberEdit = (EditText) findViewById(R.id.et_IDNumber);
    submitIdButton = (Button) findViewById(R.id.submitIdBtn);

    stepContainer2 = findViewById(R.id.fund_bind_step_container2);
    bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
    mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
    secondCardButton = (Button) findViewById(R.id.secondCardInfoBtn);
    bankNoEdit = (EditText) findViewById(R.id.et_bankNo);
    phoneEdit = (EditText) findViewById(R.id.et_phoneNo);
    verifyCodeEdit = (EditText) findViewById(R.id.et_verifyCode);
    getCodeButton = (Button) findViewById(R.id.getCodeBtn);
    submitCardButton = (Button) findViewById(R.id.submitCardInfoBtn);

    stepContainer3 = findViewById(R.id.fund_bind_step_container3);
    secondBankContainer = findViewById(R.id.second_bank_container);
    secondCardLocation = findViewById(R.id.second_card_location);
    bankNameIcon = (ImageView) findViewById(R.id.iv_bank_name);
    bankNameText = (TextView) findViewById(R.id.tv_bank_name);
    cardLocationText = (TextView) findViewById(R.id.tv_card_location);
    secondBottomText = (TextView) findViewById(R.id.tv_second_bottom1);
    secondTipText = (TextView) findViewById(R.id.tv_second_tip1);
    thirdPwdContainer = findViewById(R.id.third_pwd_container);
    thirdTipsContainer = findViewById(R.id.third_tips_container);
    thirdPwdEdit1 = (EditText) findViewById(R.id.et_third_pwd1);
    thirdPwdEdit2 = (EditText) findViewById(R.id.et_third_pwd2);
    thirdTipsText = (TextView) findViewById(R.id.tv_third_tips);
    thirdTipText = (TextView) findViewById(R.id.tv_third_tip1);
    thirdSubmitButton = (Button) findViewById(R.id.thirdSubmitBtn);
    clearRealNameView = findViewById(R.id.clear_realName);
    clearIdNumberView = findViewById(R.id.clear_IDNumber);
    clearBankNoView = findViewById(R.id.clear_bankNo);
    clearPhoneView = findViewById(R.id.clear_phoneNo);
    clearVerifyCodeView = findViewById(R.id.clear_verifyCode);
    clearThirdPwd1View = findViewById(R.id.clear_third_pwd1);
    clearThirdPwd2View = findViewById(R.id.clear_third_pwd2);
    firstBottomText = (TextView) findViewById(R.id.tv_first_bottom1);
    firstBottomIcon = (ImageView) findViewById(R.id.iv_first_bottom1);
    mobileText = (TextView) findViewById(R.id.tv_mobile);
    bottomTipsText = (TextView) findViewById(R.id.tv_bottom_tips);
    addListeners();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume after the first, as well as once from initData, so input saved in
    // onPause is put back after returning from another screen.
    if (resumedBefore) {
      restoreSavedData();
    }
    resumedBefore = true;
    // Re-checked on every resume, so the prompt comes back each time the page regains focus while
    // phoneStep is still 1.
    showBindMobileDialog();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Saving on every pause keeps input when the user leaves for the city picker, bank list,
    // protocol pages or phone binding.
    saveData();
  }

  @Override
  protected void onDestroy() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    super.onDestroy();
  }

  private void initData() {
    titleText.setText("基金开户");
    // initRequest supplies the step index this screen opens at. handleAccountResponse maps that
    // index to a visible step.
    currentStep = initRequest.getIndex();
    cityInfo = new FundCityInfoData();
    // Reads the saved form from the same per-user key that saveData writes.
    stepData = FundJsonResolver
        .parseFundBindStep(PrefsHelper.getString2(this, "fund_bind_step_data" + UserManager.getUserId()));
    Logger.logDebug("FUND_BIND_STEP_DATA",
        "fund_bind_step_data" + UserManager.getUserId() + UserManager.getUserName());

    rightIcon.setImageResource(R.drawable.icon_fund_question_big);
    rightIcon.setVisibility(View.GONE);
    titleShareView.setVisibility(View.VISIBLE);
    secondBankContainer.setVisibility(View.GONE);
    // Must run after cityInfo exists, since it fills it. handleAccountResponse runs next, so the
    // response's non-empty card number, phone and location replace the saved ones.
    restoreSavedData();
    handleAccountResponse(((MyApplication) getApplication()).fundAccountResponse);

    // 同意协议
    String checkString = "      我已阅读并同意 《投资者权益须知》 《恒通基金销售服务协议》 《风险提示函》";
    // Each link below is located with indexOf on this same literal, so every title must stay
    // verbatim in checkString. A missing title gives -1, and setSpan then fails.
    SpannableString sString = StockFormatter.colorSpanIfContains(checkString, "我已阅读并同意", R.color.color_first_text);
    //《投资者权益须知》
    LinkClickSpan clickSpan = new LinkClickSpan(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        openProtocol("投资者权益须知", investorRightsUrl);
      }
    });
    sString.setSpan(clickSpan, checkString.indexOf("《投资者权益须知》"),
        checkString.indexOf("《投资者权益须知》") + "《投资者权益须知》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    //《恒通基金销售服务协议》
    LinkClickSpan clickSpan1 = new LinkClickSpan(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        openProtocol("恒通基金销售服务协议", fundServiceUrl);
      }
    });
    sString.setSpan(clickSpan1, checkString.indexOf("《恒通基金销售服务协议》"),
        checkString.indexOf("《恒通基金销售服务协议》") + "《恒通基金销售服务协议》".length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    //《风险提示函》
    LinkClickSpan clickSpan2 = new LinkClickSpan(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        openProtocol("风险提示函", riskTipUrl);
      }
    });
    sString.setSpan(clickSpan2, checkString.indexOf("《风险提示函》"),
        checkString.indexOf("《风险提示函》") + "《风险提示函》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    // A movement method is required for the ClickableSpan links in this text to receive taps.
    firstBottomText.setMovementMethod(LinkTouchMovementMethod.getInstance());
    firstBottomText.setText(sString);
    firstBottomIcon.setImageResource(R.drawable.icon_fund_selected);
    // The agreement starts checked on every fresh opening of the screen.
    agreedChecked = true;
  }

  /**
   * A null response shows an error toast and returns before the step switch, so the containers
   * keep the visibility the layout gives them.
   */
  private void handleAccountResponse(FundOpenAccountResponse response) {
    if (response == null) {
      ToastTool.showToast("服务器错误，请稍后重试");
      return;
    } else {
      if (!StringUtils.isEmpty(response.getAdviseTips())) {
        bottomTipsText.setVisibility(View.VISIBLE);
        bottomTipsText.setText(response.getAdviseTips());
      } else {
        // Both branches show the tips line; only the text differs.
        bottomTipsText.setVisibility(View.VISIBLE);
        bottomTipsText.setText("基金服务由蓝海财经全资控股子公司恒通提供");
      }
      if (!StringUtils.isEmpty(response.getBankcard())) {
        // 每四位插入一个空格
        StringBuffer sb = new StringBuffer();
        // Uses the same grouping as the watcher: "1234567812345678" becomes "1234 5678 1234 5678".
        // Empty or missing card numbers leave the field as restored.
        sb.append(response.getBankcard());
        String str2 = "";
        for (int i = 0; i < sb.length(); i++) {
          if (i == 4 || i == 9 || i == 14 || i == 19) {
            if (i > 0) {
              sb.insert(i, ' ');
            }
          }
        }
        str2 = sb.toString();
        bankNoEdit.setText(str2);
      }
      if (!StringUtils.isEmpty(response.getPhone())) {
        phoneEdit.setText(response.getPhone());
      }
      if (!StringUtils.isEmpty(response.getBankpro()) && !StringUtils.isEmpty(response.getBankcity())) {
        cardLocationText.setText(response.getBankpro() + " " + response.getBankcity());
      }
      // These URLs back the three agreement links built in initData.
      investorRightsUrl = response.getTextone();
      fundServiceUrl = response.getTexttwo();
      riskTipUrl = response.getTextthree();
      secondTipText.setText("用于基金交易支付，民生银行监管保证交易安全");
      thirdTipText.setText("设置密码户成功后，您可以在设置里面修改");
    }
    // Steps 0, 1 and any unknown value show the first step, and 2 and 3 both show the second. Step
    // three is only shown from the verification-code submit in onClick.
    switch (currentStep) {
      case 0:
        showStepOne();
        break;
      case 1:
        showStepOne();
        break;
      case 2:
        showStepTwo();
        break;
      case 3:
        showStepTwo();
        break;
      default:
        showStepOne();
        break;
    }
  }

  private void showBindMobileDialog() {
    // The prompt appears only while phoneStep is 1.
    if (1 == ((MyApplication) getApplication()).phoneStep) {
      FundConfirmDialog confirmDialog = new FundConfirmDialog(FundBindStepsActivity.this,
          new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          // Cancelling the dialog reopens it while phoneStep is still 1, so the user must either
          // pick "暂不开户", which closes the page, or go and bind a phone.
          if (1 == ((MyApplication) getApplication()).phoneStep) {
            showBindMobileDialog();
          }
        }
      },
          "提示", "您还没有绑定手机号，绑定后才可以开户",
          "暂不开户", "去绑定", new FundConfirmDialog.ConfirmCallback() {
        @Override
        public void onCancel() {
          finish();
        }

        @Override
        public void onConfirm() {
          // Opens phone binding with request code 1004. On return, onResume checks phoneStep again
          // and shows this prompt if it is still 1.
          Intent intent = new Intent();

          //先将要传递的值存入Bundle中
          Bundle bundle = new Bundle();
          //boolean类型数据
          bundle.putBoolean("boo", true);
          //把数据装到Bundle里面
          intent.putExtras(bundle);
          intent.setClass(FundBindStepsActivity.this, BindMobileActivity.class);
          startActivityForResult(intent, 1004);
        }
      });
      // Dialogs go through VdsAgent.showDialog when they are Dialog instances and call show()
      // directly otherwise. Each MessageDialog below uses the same pattern.
      if (!(confirmDialog instanceof Dialog)) {
        confirmDialog.show();
      } else {
        VdsAgent.showDialog((Dialog) confirmDialog);
      }
    }
  }

  /**
   * Puts saved values back into the fields and shows their clear buttons itself, because the
   * watcher only toggles clear buttons for the focused field. The location is shown only when both
   * province and city were saved, and it is formatted through cityInfo. With nothing saved, both
   * first-step and card buttons start disabled.
   */
  private void restoreSavedData() {
    if (stepData != null && !stepData.isNull()) {
      if (!StringUtils.isEmpty(stepData.getUserName())) {
        realNameEdit.setText(stepData.getUserName());
        clearRealNameView.setVisibility(View.VISIBLE);
      }
      if (!StringUtils.isEmpty(stepData.getIdNubmer())) {
        idNumberEdit.setText(stepData.getIdNubmer());
        clearIdNumberView.setVisibility(View.VISIBLE);
      }
      if (!StringUtils.isEmpty(stepData.getBankNo())) {
        bankNoEdit.setText(stepData.getBankNo());
        clearBankNoView.setVisibility(View.VISIBLE);
      }
      if (!StringUtils.isEmpty(stepData.getPhone())) {
        phoneEdit.setText(stepData.getPhone());
        clearPhoneView.setVisibility(View.VISIBLE);
      }
      if (!StringUtils.isEmpty(stepData.getProvince()) && !StringUtils.isEmpty(stepData.getCity())) {
        cityInfo.setProvince(stepData.getProvince());
        cityInfo.setSelectCity(stepData.getCity());
        cardLocationText.setText(cityInfo.getCityInfo());
      }
      if (StringUtils.isEmpty(realNameEdit.getText().toString()) || StringUtils
          .isEmpty(idNumberEdit.getText().toString())) {
        setButtonState(submitIdButton, false);
      } else {
        setButtonState(submitIdButton, true);
      }
      if (StringUtils.isEmpty(bankNoEdit.getText().toString()) || StringUtils
          .isEmpty(phoneEdit.getText().toString()) || StringUtils
          .isEmpty(cardLocationText.getText().toString())) {
        setButtonState(secondCardButton, false);
      } else {
        setButtonState(secondCardButton, true);
      }
    } else {
      setButtonState(submitIdButton, false);
      setButtonState(secondCardButton, false);
    }
  }

  /**
   * Builds a fresh snapshot holding only the non-empty fields and writes it as JSON. The card
   * number is saved with its spaces, and the verification code and passwords are never saved. The
   * location is saved only when it is shown and cityInfo holds a province.
   */
  private void saveData() {
    stepData = new FundBindStepData();
    stepData.clear();
    if (!StringUtils.isEmpty(realNameEdit.getText().toString())) {
      stepData.setUserName(realNameEdit.getText().toString());
    }
    if (!StringUtils.isEmpty(idNumberEdit.getText().toString())) {
      stepData.setIdNubmer(idNumberEdit.getText().toString());
    }
    if (!StringUtils.isEmpty(bankNoEdit.getText().toString())) {
      stepData.setBankNo(bankNoEdit.getText().toString());
    }
    if (!StringUtils.isEmpty(phoneEdit.getText().toString())) {
      stepData.setPhone(phoneEdit.getText().toString());
    }
    if (!StringUtils.isEmpty(cardLocationText.getText().toString()) && cityInfo != null && !StringUtils
        .isEmpty(cityInfo.getProvince())) {
      stepData.setProvince(cityInfo.getProvince());
      stepData.setCity(cityInfo.getSelectCity());
    }
    PrefsHelper
        .putString2(FundBindStepsActivity.this,
            "fund_bind_step_data" + UserManager.getUserId(),
            gson.toJson(stepData));
  }

  /**
   * Registers one watcher for all inputs, and this activity as click listener for every button,
   * clear icon, picker row and the agreement checkbox.
   */
  private void addListeners() {
    realNameEdit.addTextChangedListener(tw);
    idNumberEdit.addTextChangedListener(tw);
    bankNoEdit.addTextChangedListener(tw);
    phoneEdit.addTextChangedListener(tw);
    verifyCodeEdit.addTextChangedListener(tw);
    thirdPwdEdit1.addTextChangedListener(tw);
    thirdPwdEdit2.addTextChangedListener(tw);

    getCodeButton.setOnClickListener(this);
    submitIdButton.setOnClickListener(this);
    submitCardButton.setOnClickListener(this);
    secondCardButton.setOnClickListener(this);
    titleBackView.setOnClickListener(this);
    titleShareView.setOnClickListener(this);
    secondCardLocation.setOnClickListener(this);
    secondBottomText.setOnClickListener(this);
    thirdSubmitButton.setOnClickListener(this);
    clearRealNameView.setOnClickListener(this);
    clearIdNumberView.setOnClickListener(this);
    clearBankNoView.setOnClickListener(this);
    clearPhoneView.setOnClickListener(this);
    clearVerifyCodeView.setOnClickListener(this);
    clearThirdPwd1View.setOnClickListener(this);
    clearThirdPwd2View.setOnClickListener(this);
    firstBottomIcon.setOnClickListener(this);
  }

  /**
   * Casts each step marker's background to GradientDrawable, so those views need shape
   * backgrounds. Step 1 colors only the first marker. Step 2 colors the first two markers and the
   * first line. Step 3 colors everything, and other values change nothing.
   */
  private void setStepIndicator(int step) {
    switch (step) {
      case 1:
        GradientDrawable gradientDrawable1 = (GradientDrawable) stepOneText.getBackground();
        gradientDrawable1.setColor(getResColor(R.color.fund_operate_blue));
        stepLine1.setBackgroundColor(getResColor(R.color.color_gray));
        GradientDrawable gradientDrawable2 = (GradientDrawable) stepTwoText.getBackground();
        gradientDrawable2.setColor(getResColor(R.color.color_gray));
        stepLine2.setBackgroundColor(getResColor(R.color.color_gray));
        GradientDrawable gradientDrawable3 = (GradientDrawable) stepThreeText.getBackground();
        gradientDrawable3.setColor(getResColor(R.color.color_gray));
        break;
      case 2:
        GradientDrawable gradientDrawable01 = (GradientDrawable) stepOneText.getBackground();
        gradientDrawable01.setColor(getResColor(R.color.fund_operate_blue));
        stepLine1.setBackgroundColor(getResColor(R.color.fund_operate_blue));
        GradientDrawable gradientDrawable02 = (GradientDrawable) stepTwoText.getBackground();
        gradientDrawable02.setColor(getResColor(R.color.fund_operate_blue));
        stepLine2.setBackgroundColor(getResColor(R.color.color_gray));
        GradientDrawable gradientDrawable03 = (GradientDrawable) stepThreeText.getBackground();
        gradientDrawable03.setColor(getResColor(R.color.color_gray));
        break;
      case 3:
        GradientDrawable gradientDrawable001 = (GradientDrawable) stepOneText.getBackground();
        gradientDrawable001.setColor(getResColor(R.color.fund_operate_blue));
        stepLine1.setBackgroundColor(getResColor(R.color.fund_operate_blue));
        GradientDrawable gradientDrawable002 = (GradientDrawable) stepTwoText.getBackground();
        gradientDrawable002.setColor(getResColor(R.color.fund_operate_blue));
        stepLine2.setBackgroundColor(getResColor(R.color.fund_operate_blue));
        GradientDrawable gradientDrawable003 = (GradientDrawable) stepThreeText.getBackground();
        gradientDrawable003.setColor(getResColor(R.color.fund_operate_blue));
        break;
      default:
        break;
    }
  }

  private void showStepOne() {
    stepContainer1.setVisibility(View.VISIBLE);
    stepContainer2.setVisibility(View.GONE);
    stepContainer3.setVisibility(View.GONE);
    setStepIndicator(1);
    currentStep = 1;
  }

  private void showStepTwo() {
    stepContainer1.setVisibility(View.GONE);
    stepContainer2.setVisibility(View.VISIBLE);
    stepContainer3.setVisibility(View.GONE);
    setStepIndicator(2);
    // Focus is moved to the bank number so that typing there goes through the watcher's bank
    // branch.
    bankNoEdit.requestFocus();
  }

  private void showStepThree(int flag) {
    stepContainer1.setVisibility(View.GONE);
    stepContainer2.setVisibility(View.GONE);
    stepContainer3.setVisibility(View.VISIBLE);
    setStepIndicator(3);
    // With flag 1 no password is entered: the tips container shows alertMessage and the submit is
    // enabled right away. Otherwise the two password fields show, and the submit waits for both to
    // be filled.
    if (flag == 1) {
      thirdPwdContainer.setVisibility(View.GONE);
      thirdTipsContainer.setVisibility(View.VISIBLE);
      thirdTipsText.setText(alertMessage);
      setButtonState(thirdSubmitButton, true);
    } else {
      thirdPwdContainer.setVisibility(View.VISIBLE);
      thirdTipsContainer.setVisibility(View.GONE);
    }
  }

  private void startCountDown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    // Counts 60 seconds, ticking each second. The label shows whole seconds left, so 42,300 ms
    // shows 42. The button is unclickable and grey while counting and is set active again on
    // finish.
    countDownTimer = new CountDownTimer(60000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
        getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
        getCodeButton.setClickable(false);
      }

      @Override
      public void onFinish() {
        getCodeButton.setText("重新获取");
        getCodeButton.setClickable(true);
        setButtonState(getCodeButton, true);
      }
    }.start();
  }

  private void setButtonState(Button button, boolean enable) {
    // The tag carries the logical enabled state, which checkSubmitValid reads back with a Boolean
    // cast, so it must be set before that button is clicked. The button itself is never disabled,
    // so taps still reach onClick. The background is active only when the button is enabled and
    // the agreement is checked.
    button.setTag(enable);
    if (enable && agreedChecked) {
      button.setBackgroundResource(R.drawable.shape_pick_prize);
    } else {
      button.setBackgroundResource(R.drawable.shape_button_gray_n);
    }
  }

  // 判断提交前信息是否有效
  private boolean checkSubmitValid(int viewId) {
    // Views not tested here, such as clear icons, pickers, the checkbox and the back button, fall
    // through to true.
    if (viewId == R.id.submitIdBtn) {
      if (!(boolean) submitIdButton.getTag()) {
        return false;
      }
      if (!agreedChecked) {
        return false;
      }
      if (StringUtils.isEmpty(realNameEdit.getText().toString())) {
        ToastTool.showToast("姓名不能为空");
        return false;
      }
      if (StringUtils.isEmpty(idNumberEdit.getText().toString())) {
        ToastTool.showToast("身份证号码不能为空");
        return false;
      }
    } else if (viewId == R.id.secondCardInfoBtn) {
      if (!(boolean) secondCardButton.getTag()) {
        return false;
      }
      if (StringUtils.isEmpty(bankNoEdit.getText().toString())) {
        ToastTool.showToast("请输入银行卡号");
        return false;
      }
      if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
        ToastTool.showToast("请输入银行预留手机号");
        return false;
      }
      // Only short numbers are refused, for example ten digits; eleven or more pass.
      if (phoneEdit.getText().toString().length() < 11) {
        ToastTool.showToast("手机号长度不足11位");
        return false;
      }
      if (StringUtils.isEmpty(cardLocationText.getText().toString())) {
        ToastTool.showToast("请选择发卡地点");
        return false;
      }
    } else if (viewId == R.id.submitCardInfoBtn) {
      if (!(boolean) submitCardButton.getTag()) {
        return false;
      }
      if (StringUtils.isEmpty(verifyCodeEdit.getText().toString())) {
        ToastTool.showToast("验证码不能为空");
        return false;
      }
    } else if (viewId == R.id.thirdSubmitBtn) {
      if (authFlag == 1) { // 密码户已经开通
        return true;
      }
      if (!(boolean) thirdSubmitButton.getTag()) {
        return false;
      }
      // Only the second password field is sent, matching openAccount. The first must equal it.
      if (StringUtils.isEmpty(thirdPwdEdit2.getText().toString())) {
        ToastTool.showToast("交易密码不能为空");
        return false;
      }
      if (!thirdPwdEdit2.getText().toString().equals(thirdPwdEdit1.getText().toString())) {
        ToastTool.showToast("两次输入的密码不一致");
        return false;
      }
    }

    return true;
  }

  @Override
  protected void refreshData() {

  }

  /**
   * 调用查询用户是否存在接口
   */
  private void checkUserExists() {
    // The name is trimmed and a blank one is skipped. No progress dialog is shown; the reply is
    // handled under "isexistsuser" and only toasts when the user already exists.
    String userName = realNameEdit.getText().toString().trim();
    if ("".equals(userName) || "".equals(realNameEdit)) {
      return;
    }
    List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
    keyValueDatas.add(new KeyValueData("item", userName));

    ActivityRequestContext requestContext = new ActivityRequestContext();
    requestContext.setRequestID(294);
    requestContext.setId("isexistsuser");
    requestContext.setKeyValueDatas(keyValueDatas);
    addRequestToRequestCache(requestContext);
  }

  /**
   * 验证姓名和身份证号信息
   */
  private void checkIdNumber() {
    String userName = realNameEdit.getText().toString().trim();
    String idNumber = idNumberEdit.getText().toString().trim();
    if ("".equals(userName) || "".equals(idNumber)) {
      return;
    }
    // The progress dialog is closed by closeDialog in updateViewData whenever a response arrives.
    showDialog(0);
    List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
    // Values are sent by position under the same key, so the order matters: ID number first, then
    // name.
    keyValueDatas.add(new KeyValueData("item", idNumber));
    keyValueDatas.add(new KeyValueData("item", userName));

    ActivityRequestContext requestContext = new ActivityRequestContext();
    requestContext.setRequestID(294);
    requestContext.setId("idcheck");
    requestContext.setKeyValueDatas(keyValueDatas);
    addRequestToRequestCache(requestContext);
  }

  /**
   * 根据银行卡查银行名
   */
  private void queryBankByCard() {
    if ("".equals(bankNoEdit.getText().toString().trim())) {
      return;
    }
    List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
    keyValueDatas.add(
        new KeyValueData("item", (bankNoEdit.getText().toString().trim().replaceAll("\\s", ""))));

    ActivityRequestContext requestContext = new ActivityRequestContext();
    requestContext.setRequestID(294);
    requestContext.setId("getbankbycard");
    requestContext.setKeyValueDatas(keyValueDatas);
    addRequestToRequestCache(requestContext);
  }

  /**
   * 提交注册信息，认证银行卡信息
   */
  private void authenticateBank() {
    // The location text must contain a space because it is split at the first space into province
    // and city. "A B" gives "A" and "B", and anything after the first space goes to city.
    if (StringUtils.isEmpty(cardLocationText.getText().toString()) || !cardLocationText.getText()
        .toString().contains(" ")) {
      ToastTool.showToast("请选择开户银行城市");
      return;
    }
    showDialog(0);
    List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
    // Sent in order: card digits with all whitespace removed, the phone as typed, the province,
    // then the city.
    keyValueDatas.add(
        new KeyValueData("item", (bankNoEdit.getText().toString().trim().replaceAll("\\s", ""))));
    keyValueDatas.add(new KeyValueData("item", phoneEdit.getText().toString()));
    keyValueDatas.add(new KeyValueData("item",
        cardLocationText.getText().toString()
            .substring(0, cardLocationText.getText().toString().indexOf(" "))));
    keyValueDatas.add(new KeyValueData("item",
        cardLocationText.getText().toString()
            .substring(cardLocationText.getText().toString().indexOf(" ") + 1)));

    ActivityRequestContext requestContext = new ActivityRequestContext();
    requestContext.setRequestID(294);
    requestContext.setId("authentication");
    requestContext.setKeyValueDatas(keyValueDatas);
    addRequestToRequestCache(requestContext);

  }

  /**
   * 提交开户信息
   */
  private void openAccount() {
    // Sends the password (empty when authFlag is 1) followed by the verification code typed in
    // step two. Success is handled under "authenticationopenaccount".
    showDialog(0);
    List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
    if (authFlag == 1) { // 密码户开通
      keyValueDatas.add(new KeyValueData("item", ""));
    } else { // 密码户未开通
      keyValueDatas.add(new KeyValueData("item", thirdPwdEdit2.getText().toString()));
    }
    keyValueDatas.add(new KeyValueData("item", verifyCodeEdit.getText().toString()));

    ActivityRequestContext requestContext = new ActivityRequestContext();
    requestContext.setRequestID(294);
    requestContext.setId("authenticationopenaccount");
    requestContext.setKeyValueDatas(keyValueDatas);
    addRequestToRequestCache(requestContext);

  }

  @Override
  protected void updateViewData(final int requestID, final String result) {
    // closeDialog runs for every response, including lookups that never showed a dialog. Each
    // branch parses the result itself and ignores a null parse.
    super.updateViewData(requestID, result);
    closeDialog(0);
    if ("isexistsuser".equals(FundActionParser.parseAction(result))) {
      FundOpenAccountResponse response = FundJsonResolver.parseFundOpenAccount(result);
      if (response != null) {
        if (response.getResult() == 1) { // 已经存在用户
          ToastTool.showToast("该用户已经存在");
        }
      }
    } else if ("idcheck".equals(FundActionParser.parseAction(result))) {
      FundOpenAccountResponse response = FundJsonResolver.parseFundOpenAccount(result);
      if (response != null) {
        if (response.getResult() == 1) { // 身份认证成功
          // Records identity as done on the application object and in the cached account response,
          // when one exists, then moves to the card step.
          ToastTool.showToast("身份认证成功");
          ((MyApplication) getApplication()).initStep = 2;
          if (((MyApplication) getApplication()).fundAccountResponse != null) {
            ((MyApplication) getApplication()).fundAccountResponse.setIsCheckId("1");
          }
          showStepTwo();
        } else {
          MessageDialog messageDialog = new MessageDialog(FundBindStepsActivity.this,
              0, null, false, "", response.getMessage());
          if (!(messageDialog instanceof Dialog)) {
            messageDialog.show();
          } else {
            VdsAgent.showDialog((Dialog) messageDialog);
          }
        }
      }
    } else if ("getbankbycard".equals(FundActionParser.parseAction(result))) {
      FundOpenAccountResponse response = FundJsonResolver.parseFundOpenAccount(result);
      if (response != null) {
        if (response.getResult() == 1) { // 查询成功
          secondBankContainer.setVisibility(View.VISIBLE);
          StringUtils.loadImage(response.getBanklogo(), bankNameIcon,
              R.drawable.default_ptr_rotate);
          // The bank name arrives in the message field, and the logo falls back to a default
          // drawable.
          bankNameText.setText(response.getMessage());
        } else {
          secondBankContainer.setVisibility(View.GONE);
        }
      }
    } else if ("authentication".equals(FundActionParser.parseAction(result))) {
      FundOpenAccountResponse response = FundJsonResolver.parseFundOpenAccount(result);
      if (response != null) {
        if (response.getResult() == 1) {
          // The bank inputs give way to the code-entry layout showing the phone. flag and
          // alertMessage are kept for showStepThree and openAccount.
          bankLayout.setVisibility(View.GONE);
          mobileLayout.setVisibility(View.VISIBLE);
          mobileText.setText(phoneEdit.getText().toString().trim());
          authFlag = response.getFlag();
          alertMessage = response.getAlertMessage();
        } else {
          MessageDialog messageDialog = new MessageDialog(FundBindStepsActivity.this,
              0, null, false, "", response.getMessage());
          if (!(messageDialog instanceof Dialog)) {
            messageDialog.show();
          } else {
            VdsAgent.showDialog((Dialog) messageDialog);
          }
        }
      }
    } else if ("authenticationopenaccount".equals(FundActionParser.parseAction(result))) {
      FundOpenAccountResponse response = FundJsonResolver.parseFundOpenAccount(result);
      if (response != null) {
        if (response.getResult() == 1) { // 新开户成功，进入第四步风险测评
          ((MyApplication) getApplication()).initStep = 4;
          // Records step 4, opens the risk test with the cached response's test URL (null when
          // none is cached), then closes this screen.
          FundNavigator.openRiskTest(0, ((MyApplication) getApplication()).fundAccountResponse!=null?((MyApplication) getApplication()).fundAccountResponse.getTesturl():null);
          finish();
        } else {
          MessageDialog messageDialog = new MessageDialog(FundBindStepsActivity.this,
              0, null, false, "", response.getMessage());
          if (!(messageDialog instanceof Dialog)) {
            messageDialog.show();
          } else {
            VdsAgent.showDialog((Dialog) messageDialog);
          }
        }
      }
    }
  }

  // 显示基金相关协议
  private void openProtocol(String title, String url) {
    // An empty URL does nothing; otherwise the page opens in WebActivity under the given title.
    if (!StringUtils.isEmpty(url)) {
      ActivityRequestContext activityRequestContext = new ActivityRequestContext();
      activityRequestContext.setRequestID(-1);
      activityRequestContext.setTitle(title);
      activityRequestContext.setUrl(url);
      moveNextActivity(WebActivity.class, activityRequestContext);
    }
  }

  /**
   * 处理银行列表和城市列表的返回结果
   *
   * @param requestCode 请求代码
   * @param resultCode 结果代码
   * @param data 要交互的数据
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1001) { // 银行列表
      if (resultCode == RESULT_OK) {
        FundBankInfoData bankInfoData = (FundBankInfoData) data.getSerializableExtra("result");
        if (!StringUtils.isEmpty(bankInfoData.getBankname())) {
        }
      }
    } else if (requestCode == 1002) { // 城市列表
      if (resultCode == RESULT_OK) {
        String city = data.getStringExtra("city");
        String province = data.getStringExtra("province");
        // The picked province and city go into stepData at once, so a pause right after keeps
        // them. The card button is re-evaluated here because the location is a TextView the
        // watcher does not observe.
        cityInfo = (FundCityInfoData) data.getSerializableExtra("result");
        stepData.setProvince(province);
        stepData.setCity(city);
        cardLocationText.setText(cityInfo.getCityInfo());

        if (StringUtils.isEmpty(bankNoEdit.getText().toString()) || StringUtils
            .isEmpty(phoneEdit.getText().toString()) || StringUtils
            .isEmpty(cardLocationText.getText().toString())) {
          setButtonState(secondCardButton, false);
        } else {
          setButtonState(secondCardButton, true);
        }
      }
    }
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    // Every click passes checkSubmitValid first. For submit buttons whose tag is false, the tap is
    // ignored silently.
    if (checkSubmitValid(v.getId())) {
      int viewId = v.getId();
      if (viewId == R.id.submitIdBtn) {
        checkIdNumber();
      } else if (viewId == R.id.secondCardInfoBtn) {
        // Both the card button and the get-code button queue the authentication request and
        // restart the 60-second countdown.
        authenticateBank();
        startCountDown();
      } else if (viewId == R.id.submitCardInfoBtn) {
        // No request is sent here. The verification code is only sent later by openAccount,
        // together with the password.
        showStepThree(authFlag);
      } else if (viewId == R.id.getCodeBtn) {
        authenticateBank();
        startCountDown();
      } else if (viewId == R.id.thirdSubmitBtn) {
        openAccount();
      } else if (viewId == R.id.fund_titleBackBtn) {
        // Leaving through back still triggers onPause, so the form is saved.
        this.finish();
      } else if (viewId == R.id.fund_titleShareBtn) {

      } else if (viewId == R.id.iv_first_bottom1) {
        // Unchecking greys the ID submit and sets its tag false. Checking re-enables it only when
        // both name and ID number are filled.
        if (agreedChecked) {
          firstBottomIcon.setImageResource(R.drawable.icon_fund_selectno);
          agreedChecked = false;
          setButtonState(submitIdButton, false);
        } else {
          firstBottomIcon.setImageResource(R.drawable.icon_fund_selected);
          agreedChecked = true;
          if (!StringUtils.isEmpty(idNumberEdit.getText().toString()) && !StringUtils
              .isEmpty(realNameEdit.getText().toString())) {
            setButtonState(submitIdButton, true);
          }
        }
      } else if (viewId == R.id.clear_realName) {
        clearRealNameView.setVisibility(View.GONE);
        realNameEdit.setText("");
      } else if (viewId == R.id.clear_IDNumber) {
        clearIdNumberView.setVisibility(View.GONE);
        idNumberEdit.setText("");
      } else if (viewId == R.id.clear_bankNo) {
        clearBankNoView.setVisibility(View.GONE);
        bankNoEdit.setText("");
      } else if (viewId == R.id.clear_phoneNo) {
        clearPhoneView.setVisibility(View.GONE);
        phoneEdit.setText("");
      } else if (viewId == R.id.clear_verifyCode) {
        clearVerifyCodeView.setVisibility(View.GONE);
        verifyCodeEdit.setText("");
      } else if (viewId == R.id.clear_third_pwd1) {
        clearThirdPwd1View.setVisibility(View.GONE);
        thirdPwdEdit1.setText("");
      } else if (viewId == R.id.clear_third_pwd2) {
        clearThirdPwd2View.setVisibility(View.GONE);
        thirdPwdEdit2.setText("");
      } else if (viewId == R.id.second_card_location) { // 点击选择省市
        Intent userIntent1 = new Intent();
        // Passes the current selection to the city picker. Its result returns with request code
        // 1002.
        userIntent1.putExtra("resultCity", cityInfo);
        userIntent1.setClass(this, FundCityListActivity.class);
        this.startActivityForResult(userIntent1, 1002);
      } else if (viewId == R.id.tv_second_bottom1) { // 点击选择开户银行
        ActivityRequestContext fundBankInfoRequest = new ActivityRequestContext();
        Bundle bundle = new Bundle();
        // The bank list gets a fresh request context under "initRequest" and answers with request
        // code 1001.
        bundle.putSerializable("initRequest", fundBankInfoRequest);
        Intent intentBank = new Intent(this, FundBankInfoListActivity.class);
        intentBank.putExtras(bundle);
        this.startActivityForResult(intentBank, 1001);
      }
    }
  }

  /**
   * Wraps a plain click listener as a ClickableSpan so that each agreement title in the text can
   * open its page.
   */
  class LinkClickSpan extends ClickableSpan implements View.OnClickListener {

    private View.OnClickListener listener;

    public LinkClickSpan(View.OnClickListener listener) {
      super();
      this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
      VdsAgent.onClick(this, view);
      // Clears the TextView's background to transparent before passing the tap to the wrapped
      // listener.
      view.setBackgroundColor(Color.TRANSPARENT);
      listener.onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      // Draws every agreement link in one fixed color with no underline.
      ds.setColor(0xff498ff2);
      ds.setUnderlineText(false);
    }
  }
}
