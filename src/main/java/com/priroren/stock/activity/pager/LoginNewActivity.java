/*
 * Drives a two-mode sign-in screen: a phone-number plus SMS-code form in the left container and a
 * user-name plus password form in the right container, switched by radio buttons built at runtime
 * from a two-entry topic list. One shared TextWatcher copies the focused field into mobile, code,
 * userName or password, and keeps each submit button's Boolean tag and background in step. onClick
 * checks that tag through validateClick before queuing a request with addRequestToRequestCache.
 * Replies come back by request ID to updateViewData, which hands login replies to the handle
 * methods. After a successful login, the loginType and booFlag read from the launch request decide
 * whether the screen just closes, fetches pay status, handles broker selection or opens the main
 * activity group.
 */
package com.priroren.stock.activity.pager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicSubActivity;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.data.entity.FundBindStepData;
import com.priroren.stock.data.entity.FundOpenAccountResponse;
import com.priroren.stock.data.entity.FundTopicData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LoginNewResponse;
import com.priroren.stock.data.entity.TradeLCBasicData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.BrokerManager;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.TradeLcResultChecker;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FinancialResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.data.resolver.impl.StockListParser;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerO;
import com.priroren.stock.fragment.trade.EmptyTradeMarkerP;
import com.priroren.stock.greendao.core.DaoFactory;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.ActivityStack;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.CountdownTextView;
import com.priroren.stock.ui.component.FundConfirmDialog;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LoginNewActivity extends SystemBasicSubActivity implements View.OnClickListener {
    /**
     * Page value from the launch request. When it is 1, onResume and onPause swap in the fast
     * bottom-slide transition animations.
     */
    int curPage;

    /**
     * Id of the checked login-type radio button. It doubles as the switchLoginType case: 0 shows
     * the phone form and 1 shows the account form.
     */
    int selectedTopicId;

    private LinearLayout firstLoginLayout;
    /**
     * The left container holds the phone and SMS-code form, and the right one holds the user-name
     * and password form. switchLoginType keeps exactly one of them visible for ids 0 and 1.
     */
    View rightContainer, leftContainer;

    /**
     * Set from the result of the activity started with request code 1111. fillFundBindPhone copies
     * its phone number into both forms.
     */
    private FundBindStepData fundBindStepData;

    RadioGroup loginTypeGroup;

    /**
     * Login-type entries. Each entry's id becomes its RadioButton's view id and is compared with
     * selectedTopicId to pick the initially checked button.
     */
    List<FundTopicData> topics = new ArrayList<>();

    /**
     * The up fields take the phone number or user name, and the down fields take the SMS code or
     * password.
     */
    EditText leftUpEdit, leftDownEdit, rightUpEdit, rightDownEdit;
    /**
     * Each submit button's tag holds a Boolean that is true only when both fields of its form are
     * non-empty. validateClick unboxes this tag, so updateSubmitButton must have run for both
     * buttons before any click is handled.
     */
    View leftSubmitButton, rightSubmitButton;

    TextView clearLeftUp, clearLeftDown, clearRightUp, clearRightDown;
    CountdownTextView leftCountdown;
    TextView bottomTipsLeft;

    View closeButton;

    TextView leftVerifyText, rightVerifyText, leftTips1, leftTips2, bottomTips;

    /**
     * Form values mirrored from the edit fields by the text watcher. regRelief and customMobile
     * come from the reply to request 450, and customMobile is the number dialled from the bottom
     * tips.
     */
    String mobile, code, userName, password, regRelief, customMobile;

    /**
     * Launch-time mode that selects what happens after a successful login. It stays -1 until
     * initData reads it, and -1 falls into the branch that opens the main activity group.
     */
    int loginType = -1;

    /**
     * Launch flag that changes what loginType 1 does. With it set, type 1 no longer just closes
     * the screen; it reaches the final branch, which opens the main activity group.
     */
    boolean booFlag = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. initViews must run before initData, because initData attaches
        // listeners to the looked-up views. refreshData then queues request 450 for the
        // registration info.
        super.onCreate(savedInstanceState);
        DaoFactory.init(this);
        initViews();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both buttons are re-evaluated on each resume, since field text may have changed while
        // the screen was in the background.
        updateSubmitButton(leftSubmitButton);
        updateSubmitButton(rightSubmitButton);
        if (curPage == 1) {
            overridePendingTransition(R.anim.bottom_in_fast, R.anim.nochange_inout_fast);
        }

        // Reapplies any bound phone number, including one just delivered through onActivityResult.
        fillFundBindPhone();

        // finish() only schedules the close and does not return, so the pending-credential check
        // below still runs for a signed-in user.
        if (UserManager.isLoggedIn()) finish();

        // Credentials left in UserManager's pending fields trigger an automatic account login.
        // They are cleared only after the request is queued, so a later resume does not send them
        // again.
        if (!StringUtils.isEmpty(UserManager.pendingLoginName) && !StringUtils.isEmpty(UserManager.pendingLoginPassword)) {
            userName = UserManager.pendingLoginName;
            password = UserManager.pendingLoginPassword;
            // setText fires the text watcher, which stores text only for the focused field. That
            // is why userName and password are assigned directly first.
            rightUpEdit.setText(userName);
            rightDownEdit.setText(password);
            requestLogin();
            UserManager.pendingLoginName = null;
            UserManager.pendingLoginPassword = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the enter animation chosen in onResume with the matching exit animation for page
        // 1.
        if (curPage == 1) {
            overridePendingTransition(R.anim.nochange_inout_fast, R.anim.bottom_activity_out_fast);
        }
        releaseResources();
    }

    private void fillFundBindPhone() {
        // Does nothing unless a bound step exists and has a non-empty phone. The same number fills
        // the phone field of the left form and the user-name field of the right form. Cursors move
        // to the end, the clear icons and first tip are shown, and both buttons are re-evaluated
        // from the field text.
        if (fundBindStepData != null && !fundBindStepData.isNull() && !StringUtils.isEmpty(fundBindStepData.getPhone())) {
            mobile = fundBindStepData.getPhone();
            userName = fundBindStepData.getPhone();
            leftUpEdit.setText(mobile);
            leftUpEdit.setSelection(mobile.length());
            rightUpEdit.setText(userName);
            rightUpEdit.setSelection(userName.length());
            clearLeftUp.setVisibility(View.VISIBLE);
            leftTips1.setVisibility(View.VISIBLE);
            clearRightUp.setVisibility(View.VISIBLE);
            updateSubmitButton(leftSubmitButton);
            updateSubmitButton(rightSubmitButton);
        }
    }

    private void releaseResources() {

    }

    private void initViews() {
        // Looks up every view that the later methods read. It must run before initData and before
        // any listener can fire.
        firstLoginLayout = (LinearLayout) findViewById(R.id.firstLoginLayout);
        loginTypeGroup = findViewById(R.id.rg_login_type);
        leftContainer = findViewById(R.id.left_container);
        leftUpEdit = findViewById(R.id.edit_left_up);
        leftDownEdit = findViewById(R.id.edit_left_down);
        clearLeftUp = findViewById(R.id.clear_left_up);
        clearLeftDown = findViewById(R.id.clear_left_down);
        leftCountdown = findViewById(R.id.countdown_left_progress);
        leftSubmitButton = findViewById(R.id.btnLeftSubmit);
        bottomTipsLeft = (TextView) findViewById(R.id.tv_bottom_left_tips);
        rightContainer = findViewById(R.id.right_container);
        rightUpEdit = findViewById(R.id.edit_right_up);
        rightDownEdit = findViewById(R.id.edit_right_down);
        clearRightUp = findViewById(R.id.clear_right_up);
        clearRightDown = findViewById(R.id.clear_right_down);
        rightSubmitButton = findViewById(R.id.btnRightSubmit);
        closeButton = findViewById(R.id.btnClose);
        leftVerifyText = (TextView) findViewById(R.id.tv_left_verify);
        rightVerifyText = (TextView) findViewById(R.id.tv_right_verify);
        leftTips1 = (TextView) findViewById(R.id.tv_left_tips1);
        leftTips2 = (TextView) findViewById(R.id.tv_left_tips2);
        bottomTips = (TextView) findViewById(R.id.tv_bottom_tips);
    }

    private void initData() {
        // Pan mode shifts the window so the focused field stays visible when the keyboard opens,
        // without resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // initRequest is the launch request. Its page, flag and type values drive the transition
        // animations and the post-login routing.
        curPage = initRequest.getCurPage();
        booFlag = initRequest.isBoo();
        loginType = initRequest.getType();

        // 默认登录类型 ID 为0
        selectedTopicId = 0;
        // The two entries are built here rather than loaded. Id 0 is the phone login and id 1 is
        // the account login, matching the cases in switchLoginType.
        FundTopicData defaultTopic = new FundTopicData();
        defaultTopic.setId(0);
        defaultTopic.setName("手机登录");

        FundTopicData defaultTopic2 = new FundTopicData();
        defaultTopic2.setId(1);
        defaultTopic2.setName("账号登录");

        topics.add(defaultTopic);
        topics.add(defaultTopic2);

        // 填充登录类型 Button
        populateTypeButtons();

        // This sets each button's tag before any click listener is attached, so validateClick
        // never reads an unset tag.
        updateSubmitButton(leftSubmitButton);
        updateSubmitButton(rightSubmitButton);

        // One watcher serves all four fields and tells them apart only by which field currently
        // has focus.
        leftUpEdit.addTextChangedListener(this.textWatcher);
        leftDownEdit.addTextChangedListener(this.textWatcher);
        rightUpEdit.addTextChangedListener(this.textWatcher);
        rightDownEdit.addTextChangedListener(this.textWatcher);

        rightUpEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onRightUpClickHook();
            }
        });

        // This activity's onClick handles every one of these views, dispatching by view id.
        closeButton.setOnClickListener(this);
        leftSubmitButton.setOnClickListener(this);
        rightSubmitButton.setOnClickListener(this);
        leftVerifyText.setOnClickListener(this);
        rightVerifyText.setOnClickListener(this);
        bottomTips.setOnClickListener(this);

        clearLeftUp.setOnClickListener(this);
        clearLeftDown.setOnClickListener(this);
        clearRightUp.setOnClickListener(this);
        clearRightDown.setOnClickListener(this);

        // The agreement title is coloured by StockFormatter and then made clickable over the same
        // range. indexOf finds its first occurrence, so the title in source must match target
        // character for character.
        String source = "未注册星河证券的手机号，登录时将自动注册\n且代表您已同意《星河证券注册协议》";
        String target = "《星河证券注册协议》";
        SpannableString spanString = StockFormatter.colorSpanAllMatches(source, target, R.color.color_banner_blue);
        spanString.setSpan(new ClickableLinkSpan(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the agreement page in WebActivity with the given title and page address.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setTitle("星河证券注册协议");
                requestContext.setUrl("https://h5.broker.example/inline/regDeal/regDeal.html");
                moveNextActivity(WebActivity.class, requestContext);
            }
        }), source.indexOf(target), source.indexOf(target) + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A movement method is needed for ClickableSpan clicks to be delivered from a TextView.
        bottomTipsLeft.setMovementMethod(LinkTouchMovementMethod.getInstance());
        bottomTipsLeft.setText(spanString);

        // 默认切换登录类型
        switchLoginType(selectedTopicId);
    }

    /**
     * Shows one form and hides the other; any id other than 0 or 1 changes nothing. Focus goes to
     * the up field only when neither field of the shown form already holds it. This also makes the
     * text watcher route typing into the right variable.
     */
    private void switchLoginType(int typeId) {
        switch (typeId) {
            case 0:
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.GONE);
                if (!leftUpEdit.hasFocus() && !leftDownEdit.hasFocus()) {
                    leftUpEdit.requestFocus();
                }
                break;
            case 1:
                leftContainer.setVisibility(View.GONE);
                rightContainer.setVisibility(View.VISIBLE);
                if (!rightUpEdit.hasFocus() && !rightDownEdit.hasFocus()) {
                    rightUpEdit.requestFocus();
                }
                break;
        }
    }


    // 登录类型 radio group
    private void populateTypeButtons() {
        // An empty or null list returns early and leaves the group as it is. Otherwise the group
        // is emptied first, so repeated calls replace buttons instead of adding duplicates.
        if (topics == null || topics.isEmpty()) return;
        loginTypeGroup.removeAllViews();
        for (int i = 0; i < topics.size(); i++) {
            FundTopicData topic = topics.get(i);
            RadioButton radioButton = new RadioButton(this);

            radioButton.setBackgroundResource(R.drawable.radio_fund_type);
            // A transparent button drawable hides the radio circle, leaving the radio_fund_type
            // background to show the checked state.
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            radioButton.setGravity(Gravity.CENTER);

            // The initially checked button is the one whose id equals selectedTopicId. With the
            // defaults from initData, that is the phone login with id 0.
            if (topic.getId() == selectedTopicId) {
                radioButton.setTextColor(getResColor(R.color.black));
                radioButton.setChecked(true);
            } else {
                radioButton.setTextColor(getResColor(R.color.color_gray_text));
                radioButton.setChecked(false);
            }

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The 20dp right margin separates the buttons.
            params.setMargins(0, 0, DeviceInfo.dpToPx(20.0F, this), 0);
            radioButton.setLayoutParams(params);

            // The topic id becomes the view id so the checked-change listener can read it back as
            // the new selectedTopicId.
            radioButton.setId(topic.getId());
            radioButton.setText(topic.getName());
            loginTypeGroup.addView(radioButton);

            // The listener is attached after setChecked, so the initial check does not fire it.
            // That is why initData calls switchLoginType itself to show the first form. Later
            // checks recolour the button and switch forms; the button losing its check is only
            // recoloured.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    if (isChecked) {
                        buttonView.setTextColor(getResColor(R.color.black));

                        selectedTopicId = buttonView.getId();
                        switchLoginType(selectedTopicId);
                    } else {
                        buttonView.setTextColor(getResColor(R.color.color_gray_text));
                    }
                }
            });
        }
    }


    /**
     * Queues request 196 with type 7. updateViewData stores the reply with saveTradeConfig only
     * when TradeLcResultChecker accepts it and its action is getpaystatus, and saveTradeConfig
     * then closes the screen.
     */
    private void requestPayStatus() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(7);
        addRequestToRequestCache(requestContext);
    }


    /**
     * Shows dialog 0 before queuing request 24 with the account credentials. The reply is handled
     * by handleLoginResponse.
     */
    private void requestLogin() {
        this.showDialog(0);
        ActivityRequestContext requestContext = new ActivityRequestContext(24);
        requestContext.setUserName(userName);
        requestContext.setUserPw(password);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Sends the current user token as request 450. Its reply supplies regRelief and customMobile.
     */
    private void requestRegInfo() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("usertoken", UserManager.getToken()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(450);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Queues request 448 with the phone number and SMS type 29. Its reply matters only when the
     * result is not 1, in which case the server message is shown as a toast.
     */
    private void requestSmsCode() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("mobile", mobile));
        keyValueDatas.add(new KeyValueData("smsType", 29));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(448);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Sends the phone, the typed code, the device user token and the device id as request 449,
     * with a null device id sent as an empty string. The reply is handled by
     * handleVerifyLoginResponse.
     */
    private void requestVerifyLogin() {
        this.showDialog(0);
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("mobile", mobile));
        keyValueDatas.add(new KeyValueData("code", code));
        keyValueDatas.add(new KeyValueData("deviceUserToken", UserManager.getToken()));
        keyValueDatas.add(new KeyValueData("deviceid", StringUtils.nullToEmpty(DeviceInfo.deviceId)));
        keyValueDatas.add(new KeyValueData("company", "samplebroker"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(449);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void refreshData() {
        requestRegInfo();
    }

    @Override
    protected void updateViewData(int requestID, String response) {
        // The base class sees every reply first. Each known request ID is then routed to its
        // parser or handler, and any other ID is ignored here.
        super.updateViewData(requestID, response);
        if (requestID == 450) {
            if (!StringUtils.isEmpty(response)) {
                LoginNewResponse rsp = CommonResponseParser.fromJson2(response, LoginNewResponse.class);
                // regRelief and customMobile keep their previous values when the response is empty
                // or does not parse.
                if (rsp != null) {
                    regRelief = rsp.getMessageInfo().getRegRelief();
                    customMobile = rsp.getMessageInfo().getCustomMobile();
                }
            }
        } else if (requestID == 24) {
            handleLoginResponse(response);
        } else if (requestID == 449) {
            handleVerifyLoginResponse(response);
        } else if (requestID == 448) {
            LoginNewResponse rsp = CommonResponseParser.fromJson2(response, LoginNewResponse.class);
            if (rsp != null && 1 != rsp.getResult()) {
                ToastTool.showToast(rsp.getMessage());
            }
        } else if (requestID == 139) {
            handleUserNameCheckResponse(response);
        } else if (requestID == 70) {
            // Stock code list replies are passed straight to StockListParser together with their
            // ID.
            StockListParser.addStockCodes(requestID, response);
        } else if (requestID == 196) {
            TradeLCBasicData data = FinancialResponseParser.parseAccountInfo(response);
            // Only a reply that passes the checker and names the getpaystatus action is stored. If
            // saveTradeConfig throws, the stack trace is printed and the screen stays open,
            // because finish() is its last step.
            if (TradeLcResultChecker.checkLcResult(data, this, null)) {
                if (data.getAction().equals("getpaystatus")) {
                    try {
                        saveTradeConfig(data);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        } else if (requestID == 294) {
            // Only the initstep action is stored. saveFundOpenAccountState then closes the screen.
            String action = FundActionParser.parseAction(response);
            if ("initstep".equals(action)) {
                FundOpenAccountResponse fundResponse = FundJsonResolver.parseFundOpenAccount(response);
                if (fundResponse != null) {
                    try {
                        saveFundOpenAccountState(fundResponse);
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
    }

    private void onLoginSuccessHook() {

    }

    /**
     * A null parse or a result other than "1" shows a toast and leaves the user on the form. On
     * success the session is stored, an EmptyTradeMarkerP event is posted, unfinished fund data
     * and the fund account state are fetched, and a notification_quite broadcast is sent before
     * routing.
     */
    public void handleLoginResponse(String response) {
        UserData userData = ApiResponseParser.parseUserInfoResponse(response);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
        } else {
            String result = userData.getResult();
            if (result != null && "1".equals(result)) {
                if ("1".equals(userData.getFirstLoginState())) {
                }

                onLoginSuccessHook();


                ToastTool.showToast(userData.getMessage());
                UserManager.onLoginSuccess(userData, this);
                EventBus.getDefault().post(new EmptyTradeMarkerP());
                // 登录后拉取基金定投未完成数据的逻辑
                ActivityNavigator.fetchUnusedData();
                // 登录后拉取fund开户状态
                ActivityNavigator.fetchOpenAccount();

                Intent it = new Intent();
                it.setAction("notification_quite");
                sendBroadcast(it);

                // Routing by loginType: type 1 without booFlag closes the screen. Type 2 waits for
                // the pay-status reply, which may close the screen. Type 4 notifies or opens
                // broker selection and then closes, and -2 closes. Any other value, including -1
                // and type 1 with booFlag set, opens the main activity group and closes. Type 3
                // keeps the screen open.
                if (!booFlag && loginType == 1) {
                    finish();
                } else if (loginType == 2) {
                    requestPayStatus();
                } else if (loginType == 3) {
                } else if (loginType == 4) {
                    if (BrokerManager.hasBroker()) {
                        BrokerManager.notifyBrokerChanged(this);
                    } else {
                        BrokerManager.openBrokerSelect(1, false, this);
                    }
                    // 关闭登录页
                    finish();
                } else if (loginType == -2) {
                    finish();
                } else {
                    moveNextActivity(MainActivityGroup.class, null);
                    finish();
                }
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        }
    }

    /**
     * Runs the same success steps as handleLoginResponse, but posts the EmptyTradeMarkerP event
     * after the fetches rather than before. A first login, where firstLoginState is "1", always
     * opens the main activity group whatever loginType says.
     */
    public void handleVerifyLoginResponse(String response) {
        UserData userData = ApiResponseParser.parseUserInfoResponse(response);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
        } else {
            String result = userData.getResult();
            if (result != null && "1".equals(result)) {
                ToastTool.showToast(userData.getMessage());
                UserManager.onLoginSuccess(userData, this);

                // 登录后拉取基金定投未完成数据的逻辑
                ActivityNavigator.fetchUnusedData();
                // 登录后拉取fund开户状态
                ActivityNavigator.fetchOpenAccount();

                EventBus.getDefault().post(new EmptyTradeMarkerP());
                Intent it = new Intent();
                it.setAction("notification_quite");
                sendBroadcast(it);

                if ("1".equals(userData.getFirstLoginState())) {
                    moveNextActivity(MainActivityGroup.class, null);
                    finish();
                } else {
                    // For returning users, the same loginType routing as the account login
                    // applies, including the type 4 broker handling and the -2 close.
                    if (!booFlag && loginType == 1) {
                        finish();
                    } else if (loginType == 2) {
                        requestPayStatus();
                    } else if (loginType == 3) {
                    } else if (loginType == 4) {
                        if (BrokerManager.hasBroker()) {
                            BrokerManager.notifyBrokerChanged(this);
                        } else {
                            BrokerManager.openBrokerSelect(1, false, this);
                        }
                        finish();
                    } else if (loginType == -2) {
                        finish();
                    } else {
                        moveNextActivity(MainActivityGroup.class, null);
                        finish();
                    }

                }
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        }
    }


    private void onRightUpClickHook() {

    }

    /**
     * Handles replies to request 139, parsed with parseLoginResponse. A null or "0" result shows
     * the server message when there is one. On any other result, a user-name state of "-1" opens
     * UpdateUserNameActivity with the returned name and only caches the user. A "1" result logs in
     * and routes by loginType, where types 4 and -2 reach the main-activity branch.
     */
    public void handleUserNameCheckResponse(String response) {
        UserData userData = ApiResponseParser.parseLoginResponse(response);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
        } else {
            String result = userData.getResult();
            if (result == null || "0".equals(result)) {
                if (!StringUtils.isEmpty(userData.getMessage())) {
                    ToastTool.showToast(userData.getMessage());
                }
            } else if ("-1".equals(userData.getUserNameState())) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setType(1);
                requestContext.setUserName(userData.getRepeatName());
                moveNextActivity(UpdateUserNameActivity.class, requestContext);
                titleNameView.setText("设置用户名");
                UserManager.updateUserCache(userData, this);
            } else if ("1".equals(result)) {
                ToastTool.showToast(userData.getMessage());
                UserManager.onLoginSuccess(userData, this);
                if (!booFlag && loginType == 1) {
                    finish();
                } else if (loginType == 2) {
                    requestPayStatus();
                } else if (loginType == 3) {

                } else {
                    moveNextActivity(MainActivityGroup.class, null);
                    finish();
                }
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        }
    }

    /**
     * Copies the pay-status reply onto the application object. Text fields are copied only when
     * non-empty, so earlier values survive blanks, while bankMaintain and realName are always
     * overwritten. loginState encodes the next setup step; for example, realStatus 1, bankStatus 1
     * and tradepwdStatus 1 give -1. A realStatus or bankStatus outside 0 and 1 leaves loginState
     * unchanged, and the screen closes whenever data is non-null.
     */
    private void saveTradeConfig(TradeLCBasicData data) {
        if (data != null) {
            if (!StringUtils.isEmpty(data.getMobile()))
                ((MyApplication) getApplication()).mobile = data.getMobile();

            if (!StringUtils.isEmpty(data.getSupportbank()))
                ((MyApplication) getApplication()).supportBank = data.getSupportbank();

            if (!StringUtils.isEmpty(data.getSurpportTel()))
                ((MyApplication) getApplication()).supportTel = data.getSurpportTel();

            if (!StringUtils.isEmpty(data.getAuthagreementlink()))
                ((MyApplication) getApplication()).authAgreementLink = data.getAuthagreementlink();

            if (!StringUtils.isEmpty(data.getPayagreementlink()))
                ((MyApplication) getApplication()).payAgreementLink = data.getPayagreementlink();

            ((MyApplication) getApplication()).bankMaintain = data.getBankMaintain();
            ((MyApplication) getApplication()).realName = data.getRealName();
            if (data.getRealStatus() == 0) {
                ((MyApplication) getApplication()).loginState = 1;//需要实名
            } else if (data.getRealStatus() == 1) {
                if (data.getBankStatus() == 0) {//需要绑卡
                    ((MyApplication) getApplication()).loginState = 2;
                } else if (data.getBankStatus() == 1) {
                    if (data.getTradepwdStatus() == 0) {//需要交易密码
                        ((MyApplication) getApplication()).loginState = 3;
                    } else {//已绑卡
                        ((MyApplication) getApplication()).loginState = -1;
                    }
                }
            }
            finish();
        }
    }

    /**
     * 保存fund开户状态
     *
     * @param fundResponse 开户信息
     */
    private void saveFundOpenAccountState(FundOpenAccountResponse fundResponse) {
        ((MyApplication) getApplication()).fundAccountResponse = fundResponse;
        ((MyApplication) getApplication()).initStep = fundResponse.getInitStep();
        ((MyApplication) getApplication()).phoneStep = fundResponse.getPhoneStep();
        // The screen closes only after all three application fields are set. An exception from the
        // getters propagates to updateViewData, which prints it and leaves the screen open.
        finish();
    }


    /**
     * The close button leads here, and a confirmation dialog asks before leaving. Confirming
     * clears the session and opens the main activity group when this is the only activity on the
     * stack. It then posts an EmptyTradeMarkerO event and closes. Cancelling leaves the user on
     * the form.
     */
    @Override
    protected void goBack() {
        FundConfirmDialog mDialog = new FundConfirmDialog(this, "", "确定放弃登录", "继续登录", "放弃", new FundConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                UserManager.clearSession(LoginNewActivity.this);
                ActivityStack.getInstance();
                if (ActivityStack.getStackSize() == 1) {
                    moveNextActivity(MainActivityGroup.class, null);
                }
                EventBus.getDefault().post(new EmptyTradeMarkerO());
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        if (!(mDialog instanceof Dialog)) {
            mDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) mDialog);
        }
    }

    /**
     * Returns false to stop onClick. Submit buttons are rejected silently while their tag is
     * false. The stored values are then checked in order, toasting the first problem: for the
     * phone form an empty or malformed phone, then an empty code; for the account form an empty
     * name, then an empty password. The SMS link needs only a valid phone, and every other id
     * passes.
     */
    private boolean validateClick(int id) {
        if (id == R.id.btnLeftSubmit) {
            if (!(Boolean) leftSubmitButton.getTag()) {
                return false;
            }
            if (StringUtils.isEmpty(mobile)) {
                ToastTool.showToast("请输入手机号");
                return false;
            } else if (!StringUtils.isPhoneNumber(mobile)) {
                ToastTool.showToast("手机号格式有误");
                return false;
            }
            if (StringUtils.isEmpty(code)) {
                ToastTool.showToast("请输入验证码");
                return false;
            }
        } else if (id == R.id.btnRightSubmit) {
            if (!(Boolean) rightSubmitButton.getTag()) {
                return false;
            }
            if (StringUtils.isEmpty(userName)) {
                ToastTool.showToast("请输入用户名");
                return false;
            }
            if (StringUtils.isEmpty(password)) {
                ToastTool.showToast("请输入密码");
                return false;
            }
        } else if (id == R.id.tv_left_verify) {
            if (StringUtils.isEmpty(mobile)) {
                ToastTool.showToast("请输入手机号");
                return false;
            } else if (!StringUtils.isPhoneNumber(mobile)) {
                ToastTool.showToast("手机号格式有误");
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the field text directly rather than the mirrored strings, so the result matches the
     * screen even after setText on an unfocused field. Views with any other id are ignored.
     */
    private void updateSubmitButton(View view) {
        int id = view.getId();
        if (id == R.id.btnLeftSubmit) {
            if (StringUtils.isEmpty(leftUpEdit.getText().toString()) || StringUtils.isEmpty(leftDownEdit.getText().toString())) {
                leftSubmitButton.setTag(false);
                leftSubmitButton.setBackgroundResource(R.drawable.login_btn_disable);
            } else {
                leftSubmitButton.setTag(true);
                leftSubmitButton.setBackgroundResource(R.drawable.login_btn);
            }
        } else if (id == R.id.btnRightSubmit) {
            if (StringUtils.isEmpty(rightUpEdit.getText().toString()) || StringUtils.isEmpty(rightDownEdit.getText().toString())) {
                rightSubmitButton.setTag(false);
                rightSubmitButton.setBackgroundResource(R.drawable.login_btn_disable);
            } else {
                rightSubmitButton.setTag(true);
                rightSubmitButton.setBackgroundResource(R.drawable.login_btn);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();

        // Tags are refreshed before validation so validateClick reads values that match the
        // current field text.
        updateSubmitButton(leftSubmitButton);
        updateSubmitButton(rightSubmitButton);
        if (!validateClick(id))
            return;

        if (id == R.id.btnRightSubmit) {
            requestLogin();
        } else if (id == R.id.btnLeftSubmit) {
            requestVerifyLogin();
        } else if (id == R.id.tv_bottom_tips) {
            // 客服电话
            if (!StringUtils.isEmpty(customMobile)) {
                // ACTION_DIAL only opens the dialer with the number filled in, without placing the
                // call. Nothing happens while customMobile is empty.
                Intent it = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + customMobile));
                startActivity(it);
            }
        } else if (id == R.id.tv_left_verify) {
            // 验证码
            leftDownEdit.requestFocus();
            // Focus moves to the code field first, so the digits the user types next are stored in
            // code.
            requestSmsCode();
            // The link is hidden and made unclickable while the countdown runs, which blocks
            // repeat SMS requests. The finish listener restores it and hides the countdown again.
            leftVerifyText.setClickable(false);
            leftVerifyText.setVisibility(View.INVISIBLE);
            leftCountdown.setVisibility(View.VISIBLE);
            leftCountdown.startCountdown(60L, 60.0F);
            leftCountdown.setOnFinish(new CountdownTextView.OnCountdownFinishListener() {
                @Override
                public void onFinish() {
                    leftVerifyText.setClickable(true);
                    leftVerifyText.setVisibility(View.VISIBLE);
                    leftCountdown.setVisibility(View.GONE);
                }

            });
        } else if (id == R.id.tv_right_verify) {
            // Opens FindPwdNewActivity for result 1111. onActivityResult reads the
            // FundBindStepData it returns to prefill the phone.
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setBoo(false);
            requestContext.setType(0);
            moveActivityForResult(FindPwdNewActivity.class, requestContext, 1111);
        } else if (id == R.id.btnClose) {
            // 关闭
            goBack();
        } else if (id == R.id.clear_left_up) {
            // 清空手机号码
            leftTips1.setVisibility(View.INVISIBLE);
            clearLeftUp.setVisibility(View.GONE);
            // mobile is reset directly because the text watcher only updates the variable of the
            // focused field.
            mobile = "";
            leftUpEdit.setText(this.mobile);
        } else if (id == R.id.clear_left_down) {
            // 清空验证码
            leftTips2.setVisibility(View.INVISIBLE);
            clearLeftDown.setVisibility(View.GONE);
            // Like the phone field, code is reset here rather than left to the focus-driven
            // watcher.
            code = "";
            leftDownEdit.setText(this.code);
        } else if (id == R.id.clear_right_up) {
            // 清空用户名
            clearRightUp.setVisibility(View.GONE);
            // userName is reset before setText, so the account button is disabled even if the
            // watcher stores nothing.
            userName = "";
            rightUpEdit.setText(this.userName);
        } else if (id == R.id.clear_right_down) {
            // 清空密码
            clearRightDown.setVisibility(View.GONE);
            // password is reset before setText, so the account button is disabled even if the
            // watcher stores nothing.
            password = "";
            rightDownEdit.setText(this.password);
        }
    }

    /**
     * Shared by all four edit fields. It picks the target variable from whichever field has focus,
     * and it also fires for programmatic setText calls.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            // The first whitespace character is removed; the watcher runs again after the delete
            // because the Editable changed, and removes any that remain.
            if (StringUtils.containsSpace(text)) {
                // For example, typing "138 0" deletes the space at index 3, shows the toast and
                // leaves "1380". Each deletion re-enters this watcher until no space remains.
                int spaceIndex = StringUtils.indexOfSpace(text);
                s.delete(spaceIndex, spaceIndex + 1);
                text = s.toString();
                ToastTool.showToast("不可输入空格");
            }

            // The left phone field also drives the first tip and its clear icon, hiding them when
            // it empties. When it reaches 11 characters that are not a valid phone number, a toast
            // is shown.
            if (leftUpEdit.hasFocus()) {
                mobile = text;
                if (!StringUtils.isEmpty(text)) {
                    leftTips1.setVisibility(View.VISIBLE);
                    clearLeftUp.setVisibility(View.VISIBLE);
                } else {
                    leftTips1.setVisibility(View.INVISIBLE);
                    clearLeftUp.setVisibility(View.GONE);
                }
                // 输满11位仍不是合法手机号时提示
                if (!StringUtils.isPhoneNumber(text) && text.length() == 11) {
                    ToastTool.showToast("手机号格式有误");
                }
            } else if (leftDownEdit.hasFocus()) {
                // The code field toggles the second tip and its clear icon the same way.
                code = text;
                if (!StringUtils.isEmpty(text)) {
                    leftTips2.setVisibility(View.VISIBLE);
                    clearLeftDown.setVisibility(View.VISIBLE);
                } else {
                    leftTips2.setVisibility(View.INVISIBLE);
                    clearLeftDown.setVisibility(View.GONE);
                }
            } else if (rightUpEdit.hasFocus()) {
                // The account fields only toggle their clear icons, with no tips.
                userName = text;
                if (!StringUtils.isEmpty(text)) {
                    clearRightUp.setVisibility(View.VISIBLE);
                } else {
                    clearRightUp.setVisibility(View.GONE);
                }
            } else if (rightDownEdit.hasFocus()) {
                password = text;
                if (!StringUtils.isEmpty(text)) {
                    clearRightDown.setVisibility(View.VISIBLE);
                } else {
                    clearRightDown.setVisibility(View.GONE);
                }
            }

            // Both buttons are refreshed on every change, since the watcher cannot tell which form
            // changed except through focus.
            updateSubmitButton(leftSubmitButton);
            updateSubmitButton(rightSubmitButton);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the activity started with 1111 is handled. Its result
        // intent carries a serializable FundBindStepData under "result", which is then applied to
        // both forms.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            fundBindStepData = (FundBindStepData) data.getSerializableExtra("result");
            fillFundBindPhone();
        }
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan. On click it clears the widget background
     * and forwards to the wrapped listener. When drawn, it uses a fixed opaque colour without
     * underline in place of the default link style.
     */
    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            widget.setBackgroundColor(Color.TRANSPARENT);
            this.listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The fixed colour here replaces the link colour that the base class's updateDrawState
            // has just applied.
            ds.setColor(0xFF498FF2);
            ds.setUnderlineText(false);    //去掉下划线
        }
    }
}
