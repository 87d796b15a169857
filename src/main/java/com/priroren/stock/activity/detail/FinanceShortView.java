/*
 * A vertical panel on a stock page that shows margin-financing and short-selling information and
 * buttons, inside an expandable section toggled by a header. setData must be called first, because
 * the expansion listener and the click handlers use the activity and view data it stores.
 * updateShortInfo decides whether the panel appears. For signed-out users or users without an
 * opened account it fills promotional text from the stock entity. Otherwise it sends a request and
 * leaves the panel hidden until bindFinancingData receives the result. The two buttons then open
 * financing pages, a trade screen or account opening, depending on the data tagged onto them.
 */
package com.priroren.stock.activity.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.activity.pager.TradeForeignBuyActivity;
import com.priroren.stock.data.entity.BuySellInfoDetailViewData;
import com.priroren.stock.data.entity.FinancingData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.teldavan.library.widgets.ExpandableLayouts;

public class FinanceShortView extends LinearLayout implements View.OnClickListener {
    private ExpandableLayouts expandableLayout;
    private TextView financingHead1;
    private TextView financingHead2;
    private ImageView arrowImage;
    private TextView financingStr;
    private TextView value1;
    private TextView value2;
    private TextView value3;
    private TextView value4;
    private TextView expandButton1;
    private TextView expandButton2;
    private LinearLayout valueRow1;
    private LinearLayout valueRow2;
    /**
     * Set by setData and used to open the next screens.
     */
    private SystemBasicActivity activity;
    /**
     * Stock entity from the last updateShortInfo call; the click handlers read its market, code
     * and flags.
     */
    private IEntityData entity;
    /**
     * Receives a flag whenever the expandable section is not fully open.
     */
    private BuySellInfoDetailViewData viewData;

    public FinanceShortView(Context context) {
        super(context);
        init(context);
    }

    public FinanceShortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FinanceShortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // A divider is drawn only after the last child.
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.linear_space_drivider));
        setShowDividers(SHOW_DIVIDER_END);
        LayoutInflater.from(context).inflate(R.layout.layout_finance_short, this, true);
        LinearLayout expandButton = findViewById(R.id.expand_button);
        expandableLayout = findViewById(R.id.expandable_financing);
        financingHead1 = findViewById(R.id.tv_financing_head1);
        financingHead2 = findViewById(R.id.tv_financing_head2);
        arrowImage = findViewById(R.id.iv_detail_arrow);
        financingStr = findViewById(R.id.tv_financing_str);
        value1 = findViewById(R.id.tv_financing_value1);
        value2 = findViewById(R.id.tv_financing_value2);
        value3 = findViewById(R.id.tv_financing_value3);
        value4 = findViewById(R.id.tv_financing_value4);
        expandButton1 = findViewById(R.id.btn_expand1);
        expandButton2 = findViewById(R.id.btn_expand2);
        valueRow1 = findViewById(R.id.ll_value_row1);
        valueRow2 = findViewById(R.id.ll_value_row2);
        expandButton1.setOnClickListener(this);
        expandButton2.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        // The arrow turns from 0 to 180 degrees as the section opens, so fraction 0.5 gives 90.
        // The flag is true for any fraction below 1, including the fully closed state 0, and false
        // only when the section is fully open.
        expandableLayout.setOnExpansionUpdateListener(expansionFraction -> {
            arrowImage.setRotation(180.0f * expansionFraction);
            if(expansionFraction < 1){
                viewData.isScrollViewSlideing = true;
            }else {
                viewData.isScrollViewSlideing = false;
            }
        });

    }
    public void  setData(SystemBasicActivity activity, BuySellInfoDetailViewData viewData){
        this.activity = activity;
        this.viewData = viewData;
    }


    public void updateShortInfo(IEntityData entityData, String stockCode, int timeType) {
        this.entity = entityData;
        // The GONE check is taken before any change, so the branch below runs only when the panel
        // was hidden; an already visible panel keeps its content.
        boolean isInvisible = getVisibility() == View.GONE;
        // Only timeType 1 can show the panel.
        boolean isOnTime = timeType == 1;
        boolean isValid = entityData != null &&(entityData.isfinancial() == 1 || entityData.isshortsell() == 1);
        // Account state comes from an application-wide object that may be null.
        boolean isOpenAccount = MyApplication.getInstance().openAccountData != null && MyApplication.getInstance().openAccountData.isWaipanOpen();

        // If either condition fails the panel is hidden, even when it was showing bound data.
        if(!isOnTime  || !isValid){
            //不满足显示条件时隐藏
            setVisibility(GONE);
            return;
        }else if (isInvisible) {
            // Promotional mode: the texts come from the entity flags and defaults, and the value
            // rows stay hidden.
            if(!UserManager.isLoggedIn() || !isOpenAccount){
                setVisibility(VISIBLE);
                financingHead1.setVisibility(entityData.isfinancial() == 0 ? GONE : VISIBLE);
                financingHead2.setVisibility(entityData.isshortsell() == 0 ? GONE : VISIBLE);
                financingHead1.setText("支持融资");
                financingHead2.setText("支持沽空");

                financingStr.setText(TextUtils.isEmpty(entityData.unlogshowtxt()) ? "开通星河港美股账户，融资购买沪深股通，轻松加倍收益。"
                        : entityData.unlogshowtxt());
                valueRow1.setVisibility(GONE);
                valueRow2.setVisibility(GONE);
                // The margin label is used when both flags are 1; the short label is used only
                // when the stock is short-sellable alone.
                if (entityData.isfinancial() == 1) {
                    expandButton1.setText("全部可融资股票");
                } else if ((entityData.isshortsell() == 1) && entityData.isfinancial() != 1) {
                    expandButton1.setText("全部可沽空股票");
                }

                expandButton2.setText("开通星河证券账户");
                arrowImage.setVisibility(VISIBLE);
            }else {
                // The panel stays GONE here; request 459 is sent with the stock code and price,
                // and its response is expected to reach bindFinancingData, which makes the panel
                // visible.
                ActivityNavigator.requestStockPriceKeyValues(
                        459,
                        stockCode,
                        StockFormatter.dashIfEmpty(entityData.newPrice())
                );
                //当刷新数据回来后再显示
            }
        }
    }

    public void bindFinancingData(FinancingData financingData) {
        // Visibility is switched on only in portrait, so in landscape the data is filled in but a
        // hidden panel stays hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        financingHead1.setVisibility(TextUtils.isEmpty(financingData.getHead1()) ? GONE : VISIBLE);
        financingHead2.setVisibility(TextUtils.isEmpty(financingData.getHead2()) ? GONE : VISIBLE);
        // CanMargin "1" picks one icon, and any other value, null included, picks the other.
        financingHead1.setCompoundDrawablesWithIntrinsicBounds("1".equals(financingData.getCanMargin())
                ? R.drawable.stock_icon_rongzi : R.drawable.stock_icon_zuokong, 0, 0, 0);
        financingHead1.setText(financingData.getHead1());
        financingHead2.setText(financingData.getHead2());
        financingStr.setText(financingData.getPageTitle());
        valueRow1.setVisibility(VISIBLE);
        valueRow2.setVisibility(VISIBLE);
        // Each value line is the title, three spaces and the value, with the value part
        // highlighted in colour C1.
        value1.setText(StringUtils.highlightText((financingData.getTitle1() + "   " + financingData.getValue1()),
                financingData.getValue1(), getResources().getColor(R.color.C1)));
        value2.setText(StringUtils.highlightText((financingData.getTitle2() + "   " + financingData.getValue2()),
                financingData.getValue2(), getResources().getColor(R.color.C1)));
        value3.setText(StringUtils.highlightText((financingData.getTitle3() + "   " + financingData.getValue3()),
                financingData.getValue3(), getResources().getColor(R.color.C1)));
        value4.setText(StringUtils.highlightText((financingData.getTitle4() + "   " + financingData.getValue4()),
                financingData.getValue4(), getResources().getColor(R.color.C1)));
        expandButton1.setText(financingData.getButton1());
        expandButton2.setText(financingData.getButton2());
        // These tags drive the click handlers: button 1 carries the canMargin string and button 2
        // the whole FinancingData; before any bind both tags are unset.
        expandButton1.setTag(financingData.getCanMargin());
        expandButton2.setTag(financingData);
        arrowImage.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.expand_button) {
            expandableLayout.toggle();
        } else if (id == R.id.btn_expand1) {
            onMarginButtonClick(view);
        } else if (id == R.id.btn_expand2) {
            onShortButtonClick(view);
        }
    }

    /**
     * 控制行情悬浮融资显示隐藏
     *
     * @param beanStockDetail 股票数据
     * @param stockCode 股票code
     * @param timeType 为2时隐藏
     * @param vertical 是否竖屏
     */
    public void updateVisibility(IEntityData beanStockDetail, String stockCode, int timeType, boolean vertical) {
        // timeType 2 hides the panel; any other value goes through the full check in
        // updateShortInfo. The vertical flag is not read.
        if (2 == timeType) {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
        } else {
            updateShortInfo(beanStockDetail, stockCode, timeType);
        }
    }

    private void onShortButtonClick(View view) {
        // The tag is null until bindFinancingData runs, so in promotional mode the click always
        // reaches the last branch.
        FinancingData financingData = (FinancingData) view.getTag();
        // With a fund account and both margin and short support, financing mode 1 opens; with a
        // fund account but not both, the foreign buy screen opens instead.
        if (financingData != null && financingData.getFundAccount() != 0 && financingData.supportMargin() && financingData.supportSort()) {
            ForeignTradeHelper.openFinancing(activity, 1, entity.stockMarkt(), ((TextView) view).getText().toString());
        } else if (financingData != null && financingData.getFundAccount() != 0) {
            openForeignTrade();
        } else {
            // Account opening is started only when checkLogin returns false.
            if(!UserManager.checkLogin(activity)){
                ForeignTradeHelper.openForeignAccount(activity);
            }
        }
    }

    private void openForeignTrade() {
        // The request uses ID -1 and trade type 0, with the stock identity taken from the entity,
        // which updateShortInfo must have set.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(-1);
        activityRequestContext.setUserTradeType(0);
        activityRequestContext.setStockCode(entity.stockCode());
        activityRequestContext.setStockMark(entity.stockMarkt());
        activityRequestContext.setInnerCode(entity.innerCode());
        activityRequestContext.setType(0);

        activity.moveNextActivity(TradeForeignBuyActivity.class, activityRequestContext);

    }

    private void onMarginButtonClick(View view) {

        // After bindFinancingData, the tag decides the mode: "1" opens mode 0 and anything else
        // opens mode 1.
        if (UserManager.isLoggedIn() && view.getTag() != null) {
            if (view.getTag() != null) {
                if ("1".equals(view.getTag())) {

                    ForeignTradeHelper.openFinancing(activity, 0, entity.stockMarkt(), ((TextView) view).getText().toString());
                } else {

                    ForeignTradeHelper.openFinancing(activity, 1, entity.stockMarkt(), ((TextView) view).getText().toString());
                }
            }
        } else {
            // Without a login or bound data, the entity flags decide: short-only stocks get mode
            // 1, and every other combination gets mode 0.
            if (entity.isfinancial() != 1 && entity.isshortsell() == 1) {
                ForeignTradeHelper.openFinancing(activity, 1, entity.stockMarkt(), ((TextView) view).getText().toString());
            } else {
                ForeignTradeHelper.openFinancing(activity, 0, entity.stockMarkt(), ((TextView) view).getText().toString());
            }
        }
    }

}
