/*
 * Shows the progress of one private-fund deal. The deal passed in the intent fills the header time
 * and amount. A step request (ID 307) then returns a step list, of which showDetail lays out at
 * most three and colors them by the current step. Responses come back through updateViewData,
 * which routes by the action string parsed from the JSON rather than by request ID. What the share
 * button does depends on curPage: on page 1 it opens a dialog wired to ActivityHandler, which can
 * send the revoke request (ID 298), and on page 2 it closes the page.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FundDelegateCancelResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRecordDetailResponse;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.tool.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************************************
 *  私募基金详情页
 **********************************************************************************************************************/

public class FundPrivateEquityDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
	
    private int type;	
	
	private TextView titleName;
	private TextView titleRight;
	private ImageView rightIcon;
	private View titleBackBtn;
	private View titleShareBtn;
	
	private LinearLayout	contentContainer;

	private LayoutInflater	inflater;
	
	private View titleContainer;
	private TextView titleText;
	private TextView timeText;
	private TextView moneyText;
	
	private View firstContainer;
	private ImageView firstIcon;
	private TextView firstUpText;
	private TextView firstDownText;
	private View secondContainer;
	private ImageView secondIcon;
	private TextView secondUpText;
	private TextView secondDownText;
	private View thirdContainer;
	private View thirdLineContainer;
	private ImageView thirdIcon;
	private TextView thirdUpText;
	private TextView thirdDownText;
	
	private View line1Container;
	private View blank1Container;
	private View lineFirstUp;
	private View lineFirstDown;
	private View lineSecondUp;
	private View lineSecondDown;
	
	/**
	 * Current step as a string; showDetail only recolors for "1", "2" or "3", and any other value
	 * leaves the colors as they were.
	 */
	private String step;
	/**
	 * Last parsed step response, or null until one arrives; the header click handler depends on
	 * that null check.
	 */
	FundRecordDetailResponse detailResponse;
	/**
	 * Replaced wholesale by the response's list in showDetail, so the empty list assigned here
	 * only matters before the first response.
	 */
	private List<FundTableData> stepList = new ArrayList<>();
	
	/**
	 * Deal read from the intent extra "serializable" in initData; requestDealStep and the revoke
	 * handler both read it, so it must be present before refreshData runs.
	 */
	private FundRealCompoundData dealData;
	
	/**
	 * Page mode from the launching request; it decides both the title-right text and what the
	 * share button does.
	 */
	private int curPage;
	/**
	 * Taken from the dialog's message object in ActivityHandler before the revoke request is
	 * built.
	 */
	private String revokeSerialNo;//撤销的申请编号

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_private_equity_detail);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: initData writes into views found by initViews, and refreshData reads
		// dealData, which initData sets.
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		refreshData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void refreshData() {
		requestDealStep();
	}

    /**
     * Sends the deal's serial number and type as two positional "item" values; the response is
     * recognised in updateViewData by the same "getxjbdealstep" string.
     */
    private void requestDealStep() {
        List<KeyValueData> dataList = new ArrayList<KeyValueData>();
        dataList.add(new KeyValueData("item", dealData.getAppsheetserialno()));
        dataList.add(new KeyValueData("item", dealData.getType()));

        ActivityRequestContext requestCache = new ActivityRequestContext();
        requestCache.setRequestID(307);
        requestCache.setId("getxjbdealstep");
        requestCache.setKeyValueDatas(dataList);
        addRequestToRequestCache(requestCache);
    }
    
    /**
     * Queues the request on the given activity rather than on this one, so the static handler can
     * call it through its weak reference.
     */
    private void requestRevoke(SystemBasicActivity activity, String appsheetid, String appsheetserialno) {
        List<KeyValueData> dataList = new ArrayList<KeyValueData>();
        dataList.add(new KeyValueData("item", appsheetid));
        dataList.add(new KeyValueData("item", appsheetserialno));

        ActivityRequestContext requestCache = new ActivityRequestContext();
        requestCache.setRequestID(298);
        requestCache.setId("revoke");
        requestCache.setKeyValueDatas(dataList);
        activity.addRequestToRequestCache(requestCache);
    }
    		
	private void initViews() {
	    
	    titleBackBtn = findViewById(R.id.fund_titleBackBtn);
	    titleShareBtn = findViewById(R.id.fund_titleShareBtn);
	    titleName = (TextView) findViewById(R.id.tv_titleName);
	    titleRight = (TextView) findViewById(R.id.tv_titleRight);
	    rightIcon = (ImageView) findViewById(R.id.iv_right);
	    
	    inflater = LayoutInflater.from(this);
	    // Inflated with no parent and then added to the scroll view; the findViewById calls for
	    // content views below only succeed because they run after this attachment.
	    contentContainer = (LinearLayout) inflater.inflate(R.layout.fund_private_equity_detail_content, null);
	    scrollView.addView(contentContainer);
	    
	    titleContainer = findViewById(R.id.title_container);
        titleText = (TextView) findViewById(R.id.tv_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        moneyText = (TextView) findViewById(R.id.tv_money);
        firstContainer = findViewById(R.id.first_container);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUpText = (TextView) findViewById(R.id.tv_first_up);
        firstDownText = (TextView) findViewById(R.id.tv_first_down);
        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUpText = (TextView) findViewById(R.id.tv_second_up);
        secondDownText = (TextView) findViewById(R.id.tv_second_down);
        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdIcon = (ImageView) findViewById(R.id.iv_third);
        thirdUpText = (TextView) findViewById(R.id.tv_third_up);
        thirdDownText = (TextView) findViewById(R.id.tv_third_down);
        lineFirstUp = findViewById(R.id.line_first_up);
        lineFirstDown = findViewById(R.id.line_first_down);
        lineSecondUp = findViewById(R.id.line_second_up);
        lineSecondDown = findViewById(R.id.line_second_down);
        line1Container = findViewById(R.id.line1_container);
        blank1Container = findViewById(R.id.blank1_container);
        
	    titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
	}
	
	private void initData(){
	    
		titleName.setText(initRequest.getTitle());
		titleRight.setText("");
		rightIcon.setVisibility(View.GONE);
		titleShareBtn.setVisibility(View.VISIBLE);

		// Resets the scroll to the top so a reused scroll state does not hide the header.
		pullRefreshScrollView.scrollTo(0, 0);

		dealData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        curPage = initRequest.getCurPage();
        type = initRequest.getType();
        
        // Page 0 hides the right title text, 1 labels it "撤单" and 2 labels it "完成"; any other
        // value leaves it empty but visible.
        if (curPage == 0) {
            titleRight.setVisibility(View.GONE);
        } else if (curPage == 1) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("撤单");
        } else if (curPage == 2) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("完成");
        }
        
        // Time and amount come straight from the passed deal, so they show before any network
        // response.
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(dealData.getDealT());
        moneyText.setText(dealData.getDealv());
	}

	@Override
	protected void updateViewData(int requestID, String jsonContent) {
		super.updateViewData(requestID, jsonContent);
		
		// Routes on the action string inside the JSON instead of requestID, so both the step and
		// the revoke responses reach the right branch.
		String action = FundActionParser.parseAction(jsonContent);
        if ("getxjbdealstep".equals(action)) {
            // Stops both the load-more and pull-refresh indicators before parsing, so they end
            // even when parsing returns null.
            endLoadMore();
            completeRefresh();
            FundRecordDetailResponse response = FundJsonResolver.parseFundRecordDetail(jsonContent);
            if (response != null) {
                detailResponse = response;
                showDetail();
            }
        } else if ("revoke".equals(action)) {
            FundDelegateCancelResponse delegateCancelResponse = FundJsonResolver.parseFundDelegateCancel(jsonContent);
            if (delegateCancelResponse != null) {
                // A result of 1 closes the page; the server message is toasted either way,
                // including on failure.
                if (delegateCancelResponse.getResult() == 1) {
                    finish();
                }
                ToastTool.showToast(delegateCancelResponse.getMessage());
            }
        }
	}
	
	private void showDetail() {
        if(detailResponse != null){
            step = detailResponse.getStep();
            stepList = detailResponse.getStepList();
            // Only the first dealing entry supplies the header title.
            FundRealCompoundData realCompoundData = detailResponse.getDealing().get(0);
            titleText.setText(realCompoundData.getTypename());
            // With three or more steps only the first three are shown; with two, the third block
            // is hidden and its line is made INVISIBLE so the layout keeps its space.
            if(stepList.size() >= 3){
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.VISIBLE);
                thirdLineContainer.setVisibility(View.VISIBLE);
                line1Container.setVisibility(View.VISIBLE);
                blank1Container.setVisibility(View.VISIBLE);

                firstUpText.setText(stepList.get(0).getKey());
                firstDownText.setText(stepList.get(0).getValue());
                secondUpText.setText(stepList.get(1).getKey());
                secondDownText.setText(stepList.get(1).getValue());
                thirdUpText.setText(stepList.get(2).getKey());
                thirdDownText.setText(stepList.get(2).getValue());
            }else if(stepList.size() == 2){
                secondContainer.setVisibility(View.VISIBLE);
                thirdContainer.setVisibility(View.GONE);
                thirdLineContainer.setVisibility(View.INVISIBLE);
                line1Container.setVisibility(View.VISIBLE);
                blank1Container.setVisibility(View.VISIBLE);
                
                firstUpText.setText(stepList.get(0).getKey());
                firstDownText.setText(stepList.get(0).getValue());
                secondUpText.setText(stepList.get(1).getKey());
                secondDownText.setText(stepList.get(1).getValue());
            }else if(stepList.size() == 1){
                firstUpText.setText(stepList.get(0).getKey());
                firstDownText.setText(stepList.get(0).getValue());
            }

            // Steps already reached use the quote color and later ones use gray or the normal text
            // colors; for example, step "2" highlights icons one and two, three of the four
            // connector lines, and the first two text blocks.
            if ("1".equals(step)) {
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_n);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

                lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineFirstDown.setBackgroundColor(getResColor(R.color.color_gray_text));
                lineSecondUp.setBackgroundColor(getResColor(R.color.color_gray_text));
                lineSecondDown.setBackgroundColor(getResColor(R.color.color_gray_text));
                firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpText.setTextColor(getResColor(R.color.color_first_text));
                secondDownText.setTextColor(getResColor(R.color.color_second_text));
                thirdUpText.setTextColor(getResColor(R.color.color_first_text));
                thirdDownText.setTextColor(getResColor(R.color.color_second_text));
            } else if ("2".equals(step)) {
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

                lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondDown.setBackgroundColor(getResColor(R.color.color_second_text));
                firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpText.setTextColor(getResColor(R.color.color_first_text));
                thirdDownText.setTextColor(getResColor(R.color.color_second_text));
            } else if ("3".equals(step)) {
                firstIcon.setImageResource(R.drawable.icon_fund_first_y);
                secondIcon.setImageResource(R.drawable.icon_fund_second_y);
                thirdIcon.setImageResource(R.drawable.icon_fund_third_y);

                lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                lineSecondDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
                firstUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                firstDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                secondDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdUpText.setTextColor(getResColor(R.color.color_fund_quote_txt));
                thirdDownText.setTextColor(getResColor(R.color.color_fund_quote_txt));
            }
        }
    }
	
	@Override
	protected void pullDownRefresh() {
	    // Pull-down repeats the same step request as the first load.
	    refreshData();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		switch (v.getId()) {

		// detailResponse is null until the first step response arrives, so tapping the header
		// earlier does nothing.
		case R.id.title_container:
			if (detailResponse == null) {
				break;
			}
			ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(detailResponse.getMarket()), 
			        detailResponse.getInnerCode(), detailResponse.getFundcode(), detailResponse.getFundname(),
                    detailResponse.getMarket(), "real");
		    break;
			
		case R.id.fund_titleBackBtn:
			finish();
			break;
			
		case R.id.fund_titleShareBtn:
		    // On page 1 the handler goes to the dialog so its choice comes back as a message; page
		    // 0 does nothing.
		    if(curPage == 0){
		        
		    }else if(curPage == 1){
		        FundNavigator.showHandlerDialog(handler);
		    }else if(curPage == 2){
		        finish();
		    }
			break;
			
		default:
			break;
		}
	}
	
	   /**
	    * Created once per activity and handed to the revoke dialog on each share tap.
	    */
	   private final Handler handler = new ActivityHandler(this);
	    
	    /**
	     * Static and holding only a weak reference, so a message still pending after the page
	     * closes does not keep the activity alive; such messages are dropped.
	     */
	    private static class ActivityHandler extends Handler {

	        private WeakReference<SystemBasicActivity> activityRef;

	        public ActivityHandler(SystemBasicActivity basicActivity) {
	            activityRef = new WeakReference<SystemBasicActivity>(basicActivity);
	        }

	        @Override
	        public void handleMessage(Message msg) {

	            // The cast holds because this handler is only constructed with this activity.
	            final FundPrivateEquityDetailActivity activity = (FundPrivateEquityDetailActivity) activityRef.get();
	            
	            if (activity == null) {
	                return;
	            }

	            switch (msg.what) {
	            // Message 4 opens the trade-password reset page.
	            case 4:
	                activity.moveNextActivity(ForgetTradePwdActivity.class, null);
	                break;
	            // Message 2 carries the serial number as its object; it is stored and then sent
	            // with the deal's serial number in the revoke request.
	            case 2:
	                activity.revokeSerialNo = (String) msg.obj;
	                // 请求撤单
	                activity.requestRevoke(activity, activity.dealData.getAppsheetserialno(), activity.revokeSerialNo);
	                break;
	            default :
	                break;
	            }
	        }
	    }
}
