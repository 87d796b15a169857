/*
 * Shows the subscription page for a fund in its initial offering and lets the user open related
 * fund pages, toggle the watchlist or start a purchase. onCreate binds the views, copies the fund
 * identity from initRequest and then queues two requests: fund info (ID 416) and manager info (ID
 * 220). Replies come back through updateViewData, keyed by the same IDs. A good 416 reply is
 * stored in debutResponse and drawn by bindDebutData. The navigation and trade buttons in onClick
 * do nothing until that reply has arrived with a status other than "failed".
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.FundDebutResponse;
import com.priroren.stock.data.entity.FundManageData;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FinanceJsonParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.LinkTouchMovementMethod;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.TimeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金首发申购
 */
public class FundDebutActivity extends SystemBasicScrollActivity implements OnClickListener {


    /**
     * Header views for the fund name; the two arrow icons both close the page when tapped.
     */
    private TextView debutTitle;
    private ImageView debutLeftIcon;
    private ImageView debutRightIcon;


    private View bottomLayout;
    private TextView leftButton;
    private TextView rightButton;
    private TimeTextView countdownTime;

    private TextView timeTips;
    private TextView bottomTips;

    private TextView timeTitle1, timeTitle2, timeTitle3, timeTitle4;
    private TextView timeValue1, timeValue2, timeValue3, timeValue4;
    private TextView dealTitle1, dealTitle2, dealValue1, dealValue2;
    private TextView baseTitle1, baseTitle2, baseTitle3, baseValue1, baseValue2, baseValue3;
    private View goBase1, goBase2, goBase3;

    /**
     * Copied from initRequest in initRequestState; requestFundManage and the navigation requests
     * need it to be set first.
     */
    private String fundInnerCode;
    private String fundCode;

    /**
     * Last fund-info reply that parsed, including one whose status is "failed"; onClick checks it
     * before any navigation or trade.
     */
    FundDebutResponse debutResponse;

    /**
     * Manager reply (ID 220); it can stay null if that reply has not arrived, and go_base1 then
     * opens the single-manager page.
     */
    private FundManageData manageData;

    /**
     * Qualification clue and qualification text joined by a newline; bindDebutData renders it into
     * bottomTips.
     */
    private String qualifyText;

    private String fundMarket;
    private String fundName;


    private RelativeLayout titleLayout;
    private View titleBackButton;
    private View titleShareButton;

    private TextView titleRight;
    private TextView titleName;
    private ImageView titleLeftIcon;
    private ImageView titleRightIcon;

    @Override
    protected void pullDownRefresh() {
        // Pull-to-refresh re-sends both requests, just as first load does.
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_debut_layout);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initRequestState touches bottomLayout and the title views,
        // and fundInnerCode must be set before refreshData sends the manager request.
        initViews();
        initRequestState();
        refreshData();

    }

    private void initViews() {


        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleLeftIcon = (ImageView) findViewById(R.id.iv_left);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);
        // Hidden here, but initRequestState later makes it visible again, so the share button ends
        // up shown although its click does nothing.
        titleShareButton.setVisibility(View.GONE);


        // The scroll area's height comes from DeviceInfo.getBottomOffset(44, this), leaving room
        // at the bottom for the button bar.
        pullRefreshScrollView.getLayoutParams().height = DeviceInfo.getBottomOffset(44, this);

        // The page body is inflated separately and added into the base class's scrollView; the
        // findViewById calls below can only find its views after this addView.
        View view = LayoutInflater.from(this).inflate(R.layout.fund_debut_innerlayout, null);
        scrollView.addView(view);

        debutTitle = (TextView) findViewById(R.id.tv_debut_title);
        debutLeftIcon = (ImageView) findViewById(R.id.iv_debut_left);
        debutRightIcon = (ImageView) findViewById(R.id.iv_debut_right);

        bottomLayout = findViewById(R.id.bottomLayout);
        leftButton = (TextView) findViewById(R.id.leftBtn);
        rightButton = (TextView) findViewById(R.id.rightBtn);
        countdownTime = (TimeTextView) findViewById(R.id.tv_countdown_time);

        timeTips = (TextView) findViewById(R.id.tv_time_tips);
        bottomTips = (TextView) findViewById(R.id.tv_bottom_tips);

        timeTitle1 = (TextView) findViewById(R.id.tv_time_title1);
        timeTitle2 = (TextView) findViewById(R.id.tv_time_title2);
        timeTitle3 = (TextView) findViewById(R.id.tv_time_title3);
        timeTitle4 = (TextView) findViewById(R.id.tv_time_title4);

        timeValue1 = (TextView) findViewById(R.id.tv_time1);
        timeValue2 = (TextView) findViewById(R.id.tv_time2);
        timeValue3 = (TextView) findViewById(R.id.tv_time3);
        timeValue4 = (TextView) findViewById(R.id.tv_time4);

        dealTitle1 = (TextView) findViewById(R.id.tv_deal_title1);
        dealTitle2 = (TextView) findViewById(R.id.tv_deal_title2);

        dealValue1 = (TextView) findViewById(R.id.tv_deal1);
        dealValue2 = (TextView) findViewById(R.id.tv_deal2);

        baseTitle1 = (TextView) findViewById(R.id.tv_base_title1);
        baseTitle2 = (TextView) findViewById(R.id.tv_base_title2);
        baseTitle3 = (TextView) findViewById(R.id.tv_base_title3);

        baseValue1 = (TextView) findViewById(R.id.tv_base1);
        baseValue2 = (TextView) findViewById(R.id.tv_base2);
        baseValue3 = (TextView) findViewById(R.id.tv_base3);

        goBase1 = findViewById(R.id.go_base1);
        goBase2 = findViewById(R.id.go_base2);
        goBase3 = findViewById(R.id.go_base3);

        bindClickListeners();

    }

    private void bindClickListeners() {
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        goBase1.setOnClickListener(this);
        goBase2.setOnClickListener(this);
        goBase3.setOnClickListener(this);

        debutLeftIcon.setOnClickListener(this);
        debutRightIcon.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initRequestState() {
        // Every later request and navigation target reads these four values rather than
        // initRequest again; requestFundInfo is the one exception and reads the stock code
        // straight from initRequest.
        fundInnerCode = initRequest.getInnerCode();
        fundCode = initRequest.getStockCode();
        fundName = initRequest.getStockName();
        fundMarket = initRequest.getStockMark();
        bottomLayout.setVisibility(View.VISIBLE);
        titleLayout.setBackgroundColor(getResColor(R.color.red_packets_find_bg));
        titleShareButton.setVisibility(View.VISIBLE);
        titleLeftIcon.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        titleName.setTextColor(getResColor(R.color.color_white));
        debutRightIcon.setVisibility(View.GONE);
    }

    @Override
    protected void refreshData() {
        // Both requests only go into the request cache. Their replies arrive later and in any
        // order through updateViewData, so manageData may still be null when the user taps
        // go_base1.
        requestFundManage();
        requestFundInfo();
    }

    // 获取申购中详情
    private void requestFundInfo() {
        List<KeyValueData> keyValueData = new ArrayList<KeyValueData>();
        keyValueData.add(new KeyValueData("fundcode", initRequest.getStockCode()));
        final ActivityRequestContext requestContext = new ActivityRequestContext();
        // 416 is the action that updateViewData checks to bind this reply; the fund code goes as
        // the "fundcode" key/value pair.
        requestContext.setRequestID(416);
        requestContext.setKeyValueDatas(keyValueData);
        addRequestToRequestCache(requestContext);
    }

    // 获取基金管理人信息
    private void requestFundManage() {
        final ActivityRequestContext requestContext = new ActivityRequestContext();
        // This request is keyed by inner code rather than by a parameter list, and its reply comes
        // back as action 220.
        requestContext.setRequestID(220);
        requestContext.setInnerCode(fundInnerCode);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int action, String result) {
        super.updateViewData(action, result);
        // Any reply closes the loading dialog, whatever its action.
        closeDialog(0);
        // A common success/info reply; on success the inner code is added through
        // StockListManager.addCode and the left button is relabelled "-自选". On failure the
        // server's info text is shown as a toast.
        if (action == 30) {
            CommonData commonData = CommonResponseParser.parseCommonData(result);
            if (commonData != null) {
                if (commonData.isSuccessBoo()) {
                    StockListManager.addCode(fundInnerCode, 0);
                    leftButton.setText("-自选");
                    ToastTool.showToast("已添加至自选");
                } else {
                    ToastTool.showToast(commonData.getInfo());
                }
            }
        } else if (action == 416) {
            // The pull-to-refresh state is ended before the empty or unparsable checks, so the
            // spinner stops even when nothing is bound.
            endLoadMore();
            completeRefresh();
            if (StringUtils.isEmpty(result)) {
                return;
            }
            FundDebutResponse debutResponse = CommonResponseParser.fromJson2(result, FundDebutResponse.class);
            if (debutResponse == null) {
                return;
            }
            // The reply is stored before its status is checked. A "failed" reply therefore still
            // marks the page as loaded, but the button guards in onClick reject it.
            this.debutResponse = debutResponse;
            if ("failed".equals(debutResponse.getStatus())) {
                // The server's info text is shown in a MessageDialog, and the method returns
                // before bindDebutData, so the views keep their layout defaults. When
                // MessageDialog is a Dialog it is shown through VdsAgent.showDialog, otherwise
                // with show().
                MessageDialog failedDialog = new MessageDialog(this, 0, null, false, "", debutResponse.getInfo());
                if (!(failedDialog instanceof Dialog)) {
                    failedDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) failedDialog);
                }
                return;
            }
            bindDebutData(debutResponse);
        } else if (action == 220) {
            // Only stored here; go_base1 reads it later to choose between the manager list and the
            // single-manager page.
            manageData = FinanceJsonParser.parseFundManage(result);

        }
    }

    private void bindDebutData(FundDebutResponse debutResponse) {
        // Each section below is filled only when its list is long enough; otherwise those views
        // keep whatever text they already had.
        debutTitle.setText(initRequest.getStockName());

        if (!StringUtils.isEmpty(debutResponse.getEndtime())) {
            // When the countdown finishes the activity closes. This is skipped when the end time
            // is empty, and the timer is then never started.
            countdownTime.setTimes(Long.parseLong(debutResponse.getEndtime()));
            countdownTime.setOnFinish(new TimeTextView.OnFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }

        timeTips.setText(debutResponse.getFlowclue());

        // The four time slots need at least four flow entries and use entries 0 to 3 in order; any
        // further entries are ignored.
        if (debutResponse.getFlowlist() != null && debutResponse.getFlowlist().size() >= 4) {
            timeTitle1.setText(debutResponse.getFlowlist().get(0).getName());
            timeTitle2.setText(debutResponse.getFlowlist().get(1).getName());
            timeTitle3.setText(debutResponse.getFlowlist().get(2).getName());
            timeTitle4.setText(debutResponse.getFlowlist().get(3).getName());

            timeValue1.setText(debutResponse.getFlowlist().get(0).getVal());
            timeValue2.setText(debutResponse.getFlowlist().get(1).getVal());
            timeValue3.setText(debutResponse.getFlowlist().get(2).getVal());
            timeValue4.setText(debutResponse.getFlowlist().get(3).getVal());
        }

        if (debutResponse.getBuyinfo() != null && debutResponse.getBuyinfo().size() >= 2) {
            dealTitle1.setText(debutResponse.getBuyinfo().get(0).getName());
            dealTitle2.setText(debutResponse.getBuyinfo().get(1).getName());

            dealValue1.setText(debutResponse.getBuyinfo().get(0).getVal());
            dealValue2.setText(debutResponse.getBuyinfo().get(1).getVal());
        }

        // Two brief entries are required and a third is optional. With exactly two, the third row
        // (goBase3) is hidden, and both size checks below hide the same view.
        if (debutResponse.getBrief() != null && debutResponse.getBrief().size() >= 2) {
            baseTitle1.setText(debutResponse.getBrief().get(0).getName());
            baseTitle2.setText(debutResponse.getBrief().get(1).getName());

            if (debutResponse.getBrief().size() >= 3) {
                baseTitle3.setText(debutResponse.getBrief().get(2).getName());

            } else {
                goBase3.setVisibility(View.GONE);
            }

            baseValue1.setText(debutResponse.getBrief().get(0).getVal());
            baseValue2.setText(debutResponse.getBrief().get(1).getVal());

            if (debutResponse.getBrief().size() >= 3) {
                baseValue3.setText(debutResponse.getBrief().get(2).getVal());

            } else {
                goBase3.setVisibility(View.GONE);
            }
        }

        // Worked example: clue "abc" and qualify "xy" give "abc\nxy". The span below then covers
        // index 4 up to 6, which is just "xy".
        qualifyText = debutResponse.getQualifyclue() + "\n" + debutResponse.getQualify();

        // Text matching the fixed phrase is coloured gray, and the clickable link span is then
        // added to the same SpannableString.
        SpannableString qualifyString = StockFormatter
                .colorSpanIfContains(qualifyText, "基金服务由示例控股全资控制子公司示例信息提供", R.color.color_gray_text);

        if (debutResponse.getQualify() != null) {
            // indexOf finds the first match, so if the clue text already contains the qualify
            // string, the link covers that earlier copy instead.
            qualifyString.setSpan(new ClickableListenerSpan(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    FundNavigator.openWebPage("", debutResponse.getQualifyurl());
                }
            }), qualifyText.indexOf(debutResponse.getQualify()), qualifyText.indexOf(debutResponse.getQualify()) + debutResponse.getQualify().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Android sends clicks to a ClickableSpan only through a movement method that handles
        // them, so this must be set for the qualification link to open.
        bottomTips.setMovementMethod(LinkTouchMovementMethod.getInstance());
        bottomTips.setText(qualifyString);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // One context object is built for every click, but only the base-link branches fill it and
        // pass it on.
        final ActivityRequestContext requestContext = new ActivityRequestContext();
        int id = v.getId();
        if (id == R.id.fund_titleBackBtn) {
            finish();

        } else if (id == R.id.fund_titleShareBtn) {

        } else if (id == R.id.iv_debut_left) {
            finish();

        } else if (id == R.id.iv_debut_right) {
            finish();

        } else if (id == R.id.go_base1) {
            if (debutResponse == null || "failed".equals(debutResponse.getStatus())) {
                return;
            }
            requestContext.setInnerCode(fundInnerCode);
            if (manageData != null) {
                // An empty or missing manager count counts as 0. For example "3" opens the manager
                // list, while "1" or "" opens the single-manager profile.
                int count = 0;
                if (!StringUtils.isEmpty(manageData.getManagercount())) {
                    count = Integer.parseInt(manageData.getManagercount());
                }
                if (count > 1) {
                    // 移动到经理列表
                    moveNextActivity(FundManagerListActivty.class, requestContext);
                } else {
                    // 移动到经理人简介
                    moveNextActivity(FundManagerActivity.class, requestContext);
                }
            } else {
                moveNextActivity(FundManagerActivity.class, requestContext);
            }

        } else if (id == R.id.go_base2) {
            if (debutResponse == null || "failed".equals(debutResponse.getStatus())) {
                return;
            }
            // The company page also needs the market mark in addition to the inner code.
            requestContext.setInnerCode(fundInnerCode);
            requestContext.setStockMark(fundMarket);
            moveNextActivity(FundCompanyActivity.class, requestContext);

        } else if (id == R.id.go_base3) {
            if (debutResponse == null || "failed".equals(debutResponse.getStatus())) {
                return;
            }
            requestContext.setInnerCode(fundInnerCode);
            requestContext.setStockMark(fundMarket);
            // The archive page (FundFileDetailsActivity) reads the market mark to decide whether
            // it shows three tabs or four.
            requestContext.setStockName(fundName);
            moveNextActivity(FundFileDetailsActivity.class, requestContext);

        } else if (id == R.id.leftBtn) {
            if (debutResponse == null || "failed".equals(debutResponse.getStatus())) {
                return;
            }
            // The watch toggle is given leftButton, so it can update the button label itself.
            StockListManager.toggleWatch(fundInnerCode, fundMarket, 0, leftButton, this);

        } else if (id == R.id.rightBtn) {
            if (debutResponse == null || "failed".equals(debutResponse.getStatus())) {
                return;
            }
            startTrade();
        }
    }

    /**
     * A ClickableSpan that passes clicks to a plain OnClickListener. onClick clears the widget's
     * background before calling the listener, and updateDrawState draws the link in 0xff498ff2
     * with no underline.
     */
    class ClickableListenerSpan extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener listener;

        public ClickableListenerSpan(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            widget.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff498ff2);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 交易按钮
     */
    private void startTrade() {
        // All the routing below runs only when UserManager.checkLogin(this) returns false. The
        // route is chosen by initRequest's parent id: "virtual" submits a fund compound with the
        // "fundPurchase" type, while "real", empty or any other value opens the default operate
        // tab with this fund's code, name, inner code and market.
        if (!UserManager.checkLogin(this)) {
            if (!StringUtils.isEmpty(initRequest.getParentId())
                    && "real".equals(initRequest.getParentId())) {
                FundRealCompoundData realCompoundData = new FundRealCompoundData();
                realCompoundData.setFundcode(fundCode);
                realCompoundData.setFundname(fundName);
                realCompoundData.setInnerCode(fundInnerCode);
                realCompoundData.setMarket(fundMarket);
                FundNavigator.openTabOperateDefault(realCompoundData,
                        1);
            } else if (!StringUtils.isEmpty(initRequest.getParentId()) && "virtual".equals(initRequest.getParentId())) {
                ActivityNavigator.submitFundCompound(fundInnerCode, fundCode, fundName, fundMarket, "fundPurchase", 1);
            } else {
                FundRealCompoundData realCompoundData = new FundRealCompoundData();
                realCompoundData.setFundcode(fundCode);
                realCompoundData.setFundname(fundName);
                realCompoundData.setInnerCode(fundInnerCode);
                realCompoundData.setMarket(fundMarket);
                FundNavigator.openTabOperateDefault(realCompoundData,
                        1);
            }

        }
    }
}
