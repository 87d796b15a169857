/*
 * Shows the details of one fund trade order: the order's header, its amount, a progress bar of up
 * to three steps and an optional table. onCreate looks up the views, reads type and curPage from
 * initRequest, and sends a detail request: ID 219 when type is 3, otherwise 229. updateViewData
 * parses the reply into the response field and calls bindData to paint the screen. When curPage is
 * 1, the title share button asks for confirmation and sends cancel request 205. A reply whose
 * result is 1 returns RESULT_OK and closes the screen. The state set in initState and bindData
 * (type, curPage, response) drives both painting and click handling.
 */
package com.priroren.stock.activity.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.FundTradeDetailResponse;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.ListRowBuilder;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：交易单详情
 */

public class FundTradeDetailActivity  extends SystemBasicScrollActivity implements View.OnClickListener {

    /**
     * Header controls. titleShareBtn, not titleRightTv, carries the click that cancels or
     * finishes, and it acts on curPage.
     */
    private View titleBackBtn, titleShareBtn;
    private TextView titleNameTv,titleRightTv;
    private ImageView titleRightIcon;

    /**
     * Kept from initViews so the detail content can be inflated once into the inherited
     * scrollView.
     */
    private LayoutInflater inflater;

    /**
     * Root of fund_trade_detail_content. It is added to scrollView before the lookups in
     * initViews, so findViewById on the activity can reach the views inside it.
     */
    private LinearLayout contentContainer;
    /**三阶段信息**/
    private TextView transferToLabelTv,typeTagTv,stockNameTv,newFundNameTv,moneyTitleTv,moneyTv,firstUpTv,firstDownTv,secondUpTv,secondDownTv,
    thirdUpTv,thirdDownTv;
    /**
     * Step icons. bindData swaps the _y and _n drawables according to step.
     */
    private ImageView firstIcon,secondIcon,thirdIcon;
    /**
     * thirdContainer and thirdLineContainer are shown together or hidden together in bindData,
     * depending on typeTextShow.
     */
    private View transformContainer,firstContainer,secondContainer,thirdContainer,thirdLineContainer,titleContainer;
    /**
     * Connector lines between steps. bindData recolours them per step to match the icons.
     */
    private View firstUpLine,firstDownLine,secondUpLine,secondDownLine;
    /**table**/
    private LinearLayout tableContainer;

    /**
     * curPage and type are copied from initRequest in initState. step and transformType come from
     * each parsed response in bindData. curPage picks the right title text and the share-button
     * action, and type picks the request ID and the amount field.
     */
    private int curPage,type,step,transformType;
    /**
     * transferOutText is set to a fixed "转出" and prefixed to the transfer labels. typeTextShow
     * comes from the response and decides whether the third step appears.
     */
    private String transferOutText,typeTextShow;

    /**
     * Supplies the content layout. scrollView and pullRefreshScrollView, used below, are inherited
     * fields.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    /**
     * The order matters. initState reads views found by initViews and sets type, and refreshData
     * needs type to choose the request ID.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initState();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both branches send the same id and fid pair, and only the request ID differs: 219 for type
     * 3, 229 otherwise. The reply comes back through updateViewData under that ID. pullDownRefresh
     * also calls this method.
     */
    @Override
    protected void refreshData() {
        if (type==3){
            List<KeyValueData> jsonKeys = new ArrayList<>();
            jsonKeys.add(new KeyValueData("id", initRequest.getId()));
            jsonKeys.add(new KeyValueData("fid", FundNavigator.portfolioFid));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(219);
            context.setKeyValueDatas(jsonKeys);
            addRequestToRequestCache(context);
        }else {
            List<KeyValueData> jsonKeys = new ArrayList<>();
            jsonKeys.add(new KeyValueData("id", initRequest.getId()));
            jsonKeys.add(new KeyValueData("fid", FundNavigator.portfolioFid));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(229);
            context.setKeyValueDatas(jsonKeys);
            addRequestToRequestCache(context);
        }

    }

    /**
     * Looks up header views, attaches the inflated detail content, then looks up views inside that
     * content. The attach has to come before those lookups.
     */
    private void initViews() {
        titleBackBtn =  findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameTv = (TextView) findViewById(R.id.tv_titleName);
        titleRightTv = (TextView) findViewById(R.id.tv_titleRight);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(this);
        contentContainer = (LinearLayout) inflater.inflate(R.layout.fund_trade_detail_content, null);
        scrollView.addView(contentContainer);

        titleContainer=findViewById(R.id.title_container);
        transformContainer=findViewById(R.id.transformContainer);
        transferToLabelTv=(TextView)findViewById(R.id.tv_title_new_title);
        newFundNameTv=(TextView)findViewById(R.id.tv_title_new);
        stockNameTv=(TextView)findViewById(R.id.tv_title);
        typeTagTv=(TextView)findViewById(R.id.tv_title_tips);
        moneyTitleTv=(TextView)findViewById(R.id.tv_money_title);
        moneyTv=(TextView)findViewById(R.id.tv_money);

        firstContainer=findViewById(R.id.first_container);
        firstIcon=(ImageView)findViewById(R.id.iv_first);
        firstUpTv=(TextView)findViewById(R.id.tv_first_up);
        firstDownTv=(TextView)findViewById(R.id.tv_first_down);
        secondContainer=findViewById(R.id.second_container);
        secondIcon=(ImageView)findViewById(R.id.iv_second);
        secondUpTv=(TextView)findViewById(R.id.tv_second_up);
        secondDownTv=(TextView)findViewById(R.id.tv_second_down);
        thirdContainer=findViewById(R.id.third_container);
        thirdLineContainer=findViewById(R.id.third_line_container);
        thirdIcon=(ImageView)findViewById(R.id.iv_third);
        thirdUpTv=(TextView)findViewById(R.id.tv_third_up);
        thirdDownTv=(TextView)findViewById(R.id.tv_third_down);
        firstUpLine=findViewById(R.id.line_first_up);
        firstDownLine=findViewById(R.id.line_first_down);
        secondUpLine=findViewById(R.id.line_second_up);
        secondDownLine=findViewById(R.id.line_second_down);
        tableContainer=(LinearLayout)findViewById(R.id.table_container);


        // Six views share this activity as listener, and onClick tells them apart by ID. The three
        // step containers are registered but have no action there.
        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);


    }



    /**
     * The table starts hidden and is shown only for type 3. Types 1, 2 and any other value keep it
     * hidden, though bindData can still reveal it later. For curPage 0 the right text is hidden,
     * for 1 it shows "撤单", and for 2 it shows "完成". Any other value keeps the empty text set here
     * and leaves visibility unchanged.
     */
    private void initState() {
        titleNameTv.setText("交易记录");
        titleRightTv.setText("");
        titleRightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);

        // Starts the pull-to-refresh scroll view at the top. transformType is reset until a
        // response supplies the real value.
        pullRefreshScrollView.scrollTo(0, 0);
        transformType=0;
        curPage=initRequest.getCurPage();
        type=initRequest.getType();
        if (type==1){
            tableContainer.setVisibility(View.GONE);
        }else if (type==2){
            tableContainer.setVisibility(View.GONE);
        }else if (type==3){
            tableContainer.setVisibility(View.VISIBLE);
        }

        if (curPage==0){
            titleRightTv.setVisibility(View.GONE);
        }else if (curPage==1){
            titleRightTv.setVisibility(View.VISIBLE);
            titleRightTv.setText("撤单");
        }else if (curPage==2){
            titleRightTv.setVisibility(View.VISIBLE);
            titleRightTv.setText("完成");
        }
    }


    /**
     * Requests 219 and 229 share one path. The load-more and refresh indicators stop before
     * parsing, so they end even when parsing yields null. A non-null result replaces the response
     * field and repaints the screen, and a null result keeps the previous display. For 205, only a
     * result of 1 shows the server message, sets RESULT_OK with an empty intent and finishes.
     * Other results leave the screen open. Codes other than these three pass only through super.
     */
    @Override
    protected void updateViewData(final int reqResultCode, final String result) {
        super.updateViewData(reqResultCode, result);
        switch (reqResultCode) {
            case 219:
            case 229:
                endLoadMore();
                completeRefresh();
                FundTradeDetailResponse response = FundJsonResolver.parseFundTradeDetail(result);
                if (null != response) {
                    this.response = response;
                    bindData();
                }
                break;
            case 205:
                FundDelegateCancelResponse response1 = FundJsonResolver.parseFundDelegateCancel(result);
                if (null != response1) {
                    if (response1.getResult() == 1) {
                        ToastTool.showToast(response1.getMessage());
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }
                break;
        }
    }
    /**
     * The last successfully parsed detail, null until the first reply. onClick ignores taps on the
     * title container while it is null.
     */
    FundTradeDetailResponse response;
    private List<FundTableData> stepList,tableList;
    /**
     * Paints everything from response. Step 1 lights the first icon and first upper line. Step 2
     * lights the first two steps. Step 3 lights all three. A step outside 1 to 3 leaves the
     * colours from the previous bind or the layout.
     */
    private void bindData() {
        if (null != response) {
             step = response.getStep();//当前步骤
             transformType = response.getTransformType();//转换类型
             transferOutText = "转出";
             typeTextShow = response.getTypeTextShow();

            if (step==1){
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_n);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);
                firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));
                secondUpLine.setBackgroundColor(getResColor(R.color.color_gray_text));
                secondDownLine.setBackgroundColor(getResColor(R.color.color_gray_text));

                firstUpTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpTv.setTextColor(getResColor(R.color.color_first_text));
                secondDownTv.setTextColor(getResColor(R.color.color_second_text));
                thirdUpTv.setTextColor(getResColor(R.color.color_first_text));
                thirdDownTv.setTextColor(getResColor(R.color.color_second_text));

            }else if (step==2){
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

                firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

                secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondDownLine.setBackgroundColor(getResColor(R.color.color_second_text));

                firstUpTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpTv.setTextColor(getResColor(R.color.color_first_text));
                thirdDownTv.setTextColor(getResColor(R.color.color_second_text));

            }else if (step==3){
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_y);
                firstUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

                secondUpLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                secondDownLine.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

                firstUpTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpTv.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdDownTv.setTextColor(getResColor(R.color.color_fund_quote_txt));

            }
            //仅卖出时显示第三阶段
            if ("卖出".equals(typeTextShow)){
                thirdContainer.setVisibility(View.VISIBLE);
                thirdLineContainer.setVisibility(View.VISIBLE);
            }else {
                // The third step's line container becomes INVISIBLE rather than GONE, so it keeps
                // its space. For a non-sell order at step 2 the table is revealed even outside
                // type 3. Nothing here hides it again on a later refresh.
                thirdContainer.setVisibility(View.GONE);
                thirdLineContainer.setVisibility(View.INVISIBLE);
                if (step==2){
                    tableContainer.setVisibility(View.VISIBLE);
                }
            }

            // Appends four empty FundTableData entries to the freshly parsed list, so indices 0 to
            // 2 exist even if the server sent none. If the server list already had entries, those
            // entries receive the keys and values set below.
            stepList=response.getStepList();
            for (int i=0;i<=3;i++){
                stepList.add(new FundTableData());
            }

            tableList=response.getTableList();


            // Type 0 hides the transfer row and the amount title. Types 1 and 2 give the same
            // result: "转出到：" plus the new fund name, and the amount title "转出份额". Any other value
            // leaves these views as they were. The firstUpTv text set here is overwritten below by
            // the step 1 text.
            if (transformType == 0) {
                stockNameTv.setText(response.getStockName());
                transformContainer.setVisibility(View.GONE);
                moneyTitleTv.setVisibility(View.GONE);
                firstUpTv.setText("申请已受理");
            } else if (transformType == 1) {
                stockNameTv.setText(response.getStockName());
                transferToLabelTv.setText(transferOutText + "到：");
                newFundNameTv.setText(response.getNewFundName());
                transformContainer.setVisibility(View.VISIBLE);
                moneyTitleTv.setText(transferOutText + "份额");
                moneyTitleTv.setVisibility(View.VISIBLE);
                firstUpTv.setText("申请已受理");
            } else if (transformType == 2) {
                stockNameTv.setText(response.getStockName());
                transferToLabelTv.setText(transferOutText + "到：");
                newFundNameTv.setText(response.getNewFundName());
                transformContainer.setVisibility(View.VISIBLE);
                moneyTitleTv.setText(transferOutText + "份额");
                moneyTitleTv.setVisibility(View.VISIBLE);
                firstUpTv.setText("申请已受理");
            }
            // The tag shows typeTextShow, but its colour is chosen from typeText, a separate
            // field. Subscription, purchase, dividend and unknown types use color_fund_f23030.
            // Redemption uses color_fund_5c8ae6. Both transfer families use fund_operate_yellow.
            typeTagTv.setVisibility(View.VISIBLE);
            typeTagTv.setText(response.getTypeTextShow());

            if ("申购".equals(response.getTypeText()) || "认购".equals(response.getTypeText())) {
                typeTagTv.setBackgroundColor(getResColor(R.color.color_fund_f23030));

            } else if ("赎回".equals(response.getTypeText())) {
                typeTagTv.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));

            } else if ("超级转换".equals(response.getTypeText()) || "超级转出".equals(response.getTypeText()) ||
                    "超级转入".equals(response.getTypeText())) {
                typeTagTv.setBackgroundColor(getResColor(R.color.fund_operate_yellow));

            } else if ("转换".equals(response.getTypeText()) || "转出".equals(response.getTypeText()) ||
                    "转入".equals(response.getTypeText())) {
                typeTagTv.setBackgroundColor(getResColor(R.color.fund_operate_yellow));

            } else if ("分红".equals(response.getTypeText())){
                typeTagTv.setBackgroundColor(getResColor(R.color.color_fund_f23030));

            } else {
                typeTagTv.setBackgroundColor(getResColor(R.color.color_fund_f23030));

            }



            // The amount source depends on type and typeText. With type 3, "认购" shows totalPrice,
            // "申购" and "赎回" show delegateTotalPrice, and the transfer types show convertAmount.
            // With other types, "申购" and "认购" show totalPrice, and redemption and transfers show
            // delegateTotalPrice. Unmatched texts show totalPrice in both cases. For example, "申购"
            // shows delegateTotalPrice under type 3 but totalPrice under type 1.
            if (type==3){
                if ("认购".equals(response.getTypeText())) {
                    moneyTv.setText(response.getTotalPrice());
                } else if ("申购".equals(response.getTypeText())) {
                    moneyTv.setText(response.getDelegateTotalPrice());
                }  else if ("赎回".equals(response.getTypeText())) {
                    moneyTv.setText(response.getDelegateTotalPrice());
                }  else if ("超级转换".equals(response.getTypeText()) || "超级转出".equals(response.getTypeText()) ||
                        "超级转入".equals(response.getTypeText()) ) {
                    moneyTv.setText(response.getConvertAmount());
                } else if ("转换".equals(response.getTypeText()) || "转出".equals(response.getTypeText()) ||
                        "转入".equals(response.getTypeText())) {
                    moneyTv.setText(response.getConvertAmount());
                } else {
                    moneyTv.setText(response.getTotalPrice());
                }
            }else {
                if ("申购".equals(response.getTypeText()) || "认购".equals(response.getTypeText())) {
                    moneyTv.setText(response.getTotalPrice());
                } else if ("赎回".equals(response.getTypeText())) {
                    moneyTv.setText(response.getDelegateTotalPrice());
                }  else if ("超级转换".equals(response.getTypeText()) || "超级转出".equals(response.getTypeText()) ||
                        "超级转入".equals(response.getTypeText()) ) {
                    moneyTv.setText(response.getDelegateTotalPrice());
                } else if ("转换".equals(response.getTypeText()) || "转出".equals(response.getTypeText()) ||
                        "转入".equals(response.getTypeText())) {
                    moneyTv.setText(response.getDelegateTotalPrice());
                } else {
                    moneyTv.setText(response.getTotalPrice());
                }
            }


            // These server step texts replace any label set earlier for firstUpTv. The third pair
            // is filled even when the third step is hidden.
            firstUpTv.setText(response.getStep001Text());
            firstDownTv.setText(response.getStep001Time());
            secondUpTv.setText(response.getStep002Text());
            secondDownTv.setText(response.getStep002Time());
            thirdUpTv.setText(response.getStep003Text());
            thirdDownTv.setText(response.getStep003Time());

            // Copies the same three text and time pairs into the first three stepList entries as
            // key and value.
            stepList.get(0).setKey(response.getStep001Text());
            stepList.get(1).setKey(response.getStep002Text());
            stepList.get(2).setKey(response.getStep003Text());

            stepList.get(0).setValue(response.getStep001Time());
            stepList.get(1).setValue(response.getStep002Time());
            stepList.get(2).setValue(response.getStep003Time());

            // Builds rows into tableContainer from tableList using the
            // item_fund_trade_detail_table layout. Whether those rows are visible was decided in
            // initState and in the step-2 branch above.
            ListRowBuilder.fillPositionRows(this, tableContainer, R.layout.item_fund_trade_detail_table, tableList, 51, 0, null);




        }

    }

    /**
     * Pull-down re-sends the same detail request, and the reply repaints through updateViewData.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * The instrumentation call runs before dispatch on the view ID.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_container:
                if (null == response) {
                    break;
                }
                // An operate index equal to "virtual" uses moveToStockOrFund with that extra
                // argument. Anything else, including an empty index, uses the plain variant. Both
                // convert the response market to a market ID first.
                if (!StringUtils.isEmpty(initRequest.getFundOperateIndex())&&"virtual".equals(initRequest.getFundOperateIndex())){
                    ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(response.getMarket()), response.getInnerCode(), response.getStockCode(), response.getStockName(), response.getMarket(),"virtual");
                }else {
                    ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(response.getMarket()), response.getInnerCode(), response.getStockCode(), response.getStockName(), response.getMarket());
                }
                break;

            // The step containers have listeners but no action, so taps on them are consumed with
            // no effect.
            case R.id.first_container:
            case R.id.second_container:
            case R.id.third_container:
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                //撤单1，完成2
                if (curPage==1){

                    // After confirmation, sends cancel request 205 with the user token, the order
                    // id and the portfolio fid. The reply is handled in updateViewData, which
                    // closes the screen only on result 1. The "撤单" toast shows before the request
                    // is queued, regardless of the outcome.
                    DialogHelper.showConfirmDialogWithListener("是否确认撤销此委托?", true, new DialogHelper.DialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            ToastTool.showToast("撤单");
                            List<KeyValueData> jsonKeys = new ArrayList<>();
                            jsonKeys.add(new KeyValueData("usertoken", UserManager.getToken()));
                            jsonKeys.add(new KeyValueData("id", initRequest.getId()));
                            jsonKeys.add(new KeyValueData("fid", FundNavigator.portfolioFid));
                            ActivityRequestContext context = new ActivityRequestContext();
                            context.setRequestID(205);
                            context.setKeyValueDatas(jsonKeys);
                            addRequestToRequestCache(context);
                        }
                    });

                }else if (curPage==2){
                    // With curPage 2 the button just closes the screen. With curPage 0 or any
                    // other value the tap does nothing.
                    finish();
                }
                break;
        }
    }
}
