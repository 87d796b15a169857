/*
 * Shows a quantitative stock-pool screen. It fetches the pool with request 486 and shows a
 * not-found message when the result is -1. Otherwise it fills a header, two tabs for buy and sell
 * signals, and a row list for the chosen tab. The first load is posted through a Handler from
 * onCreate, and pull-down refresh sends the same request again. Each reply lands in
 * updateViewData, which stores it in the response field; the bind methods and the click handler
 * all read that field. selectedTabId carries the chosen tab across refreshes.
 */
package com.priroren.stock.activity.pager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicScrollActivity;
import com.priroren.stock.data.entity.FundTableData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.QuantServiceHomeResponse;
import com.priroren.stock.data.entity.QuantStockMixItem;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.PrefsHelper;
import com.priroren.stock.data.helper.QuantHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.QuantDropdownPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 量化服务金股池 详情主页面.
 */
public class QuantServiceHomeActivity extends SystemBasicScrollActivity implements View.OnClickListener{
	
	/**
	 * Set in initViews and reused to inflate every row in bindStockList, so initViews must run
	 * before any response is bound.
	 */
	private LayoutInflater inflater;
    private View noFoundContainer;
    private TextView noFoundText;
    private ImageView backButton, helpButton,shareButton; // 标题：返回按钮, 帮助按钮, 右边分享
    
    TextView courseTitleView; // 课程名称
    TextView introView; // 课程介绍
    TextView updateTipView; // 更新时间和今日股票数量
    TextView rightTipView;// 右侧问号Tip
    TextView recordShowView; // 查看实盘秀
    TextView tipView1,tipView2,tipView3; // 标签
    RadioGroup fundRadioGroup; //买入信号,卖出信号
    LinearLayout stockListContainer; // 股票列表
    
    /**
     * Holds the last parsed response, including one with result -1. The bind methods read this
     * field, not their parameters, and onClick ignores taps while it is null.
     */
    QuantServiceHomeResponse response;
   
    @Override
	protected void setLayout() {
		setContentView(R.layout.quant_service_home);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up first because the resize, binding and click code below all use them.
		initViews();
		resetScrollPosition();
		lastUpdateTime = QuantHelper.getRefreshInterval(this);
		// The first load goes through message 11113 instead of a direct call, so refreshData runs
		// on a later pass of the main looper.
		handler.sendEmptyMessage(11113);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a first-load message that is still pending when the screen is destroyed before it
		// was handled.
		handler.removeMessages(11113);
	}
	
	private long lastUpdateTime;
	
	@Override
    protected void refreshData() {
		List<KeyValueData> list = new ArrayList<KeyValueData>();
		list.add(new KeyValueData("action", "linkstocksignlist"));
		ActivityRequestContext paramObj = new ActivityRequestContext();
        paramObj.setRequestID(486);
        paramObj.setKeyValueDatas(list);
        addRequestToRequestCache(paramObj);
    }
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11113:
                	refreshData();
                default:
                    break;
            }

        }

    };
    
    private void initViews(){

        inflater = LayoutInflater.from(this);
        // The content layout is added to the scroll view before the lookups below, because those
        // views live inside it.
        scrollView.addView(inflater.inflate(R.layout.quant_service_home_content, null));

        backButton = (ImageView) findViewById(R.id.titlebar_innerback);
        helpButton = (ImageView) findViewById(R.id.titlebar_innerhelp);
        shareButton = (ImageView)findViewById(R.id.titlebar_innershare);
        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);

        courseTitleView = (TextView) findViewById(R.id.tv_header_title);
        introView = (TextView) findViewById(R.id.tv_header_title_tips);
        recordShowView = (TextView) findViewById(R.id.go_record_show);
        updateTipView = (TextView) findViewById(R.id.tv_tips_left);
        rightTipView = (TextView) findViewById(R.id.tv_tips_right);
        tipView1 = (TextView) findViewById(R.id.tv_tips1);
        tipView2 = (TextView) findViewById(R.id.tv_tips2);
        tipView3 = (TextView) findViewById(R.id.tv_tips3);

        fundRadioGroup = (RadioGroup) findViewById(R.id.rg_fund_risedown);
        stockListContainer = (LinearLayout)findViewById(R.id.list_risedown_container);
        
        helpButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        recordShowView.setOnClickListener(this);
        rightTipView.setOnClickListener(this);
        // The back button closes the screen. The help, share, record-show and right-tip views
        // share this activity's onClick.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        
    }
    
    /**
     * 重置滚动条位置到顶端.
     */
    private void resetScrollPosition() {
        pullRefreshScrollView.scrollTo(0, 0);
    }
    
    @Override
	protected void updateViewData(final int reqCode, String result) {
		super.updateViewData(reqCode, result);
		if (reqCode == 486) {
			// 结束刷新状态
            endLoadMore();
            completeRefresh();
            // 解析
            QuantServiceHomeResponse response = CommonResponseParser.fromJson2(result,
            		QuantServiceHomeResponse.class);
            if(response!=null){
            	// Must be stored before bindResponse, since bindHeader, bindFundTabs and
            	// bindStockList read the field.
            	this.response = response;
            	if(response.getResult() == -1){

            		noFoundText.setText(response.getMessage());
            		noFoundContainer.setVisibility(View.VISIBLE);
            		pullRefreshScrollView.setVisibility(View.GONE);
            		
            	}else{
            		
            		pullRefreshScrollView.setVisibility(View.VISIBLE);
            		bindResponse(response);
            	}
            }
		}
	}
	
	/**
	 * Binding order: the update date is kept for the right-tip click, then the header, the tabs,
	 * and the list for selectedTabId. A tab the user picked stays selected after a refresh.
	 */
	private void bindResponse(QuantServiceHomeResponse response) {

		if(response!=null){

			if ("1".equals(response.getIsBuy())) {
				helpButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
			}else{
				helpButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
			}
			
			updateDate = response.getUpdateDate();
			bindHeader();
			bindFundTabs();
			bindStockList(selectedTabId);
			
			// firstShown limits the tooltip check to the first bound response of this activity, so
			// pull refreshes do not repeat it.
			if(!firstShown){
				// 首次进入时显示量化服务 tips 提示
				if(QuantHelper.isQuantHomeFirstLaunch(this)){
					int[] location = new int[2];
					updateTipView.getLocationInWindow(location);
					// The y offset is the bottom edge of the update tip in the window: for
					// example, a top y of 300 and a height of 40 give 340.
					new QuantDropdownPopup(this,updateTipView, "量化金股股票池盘后自动更新", R.drawable.quantization_guide_left).showAtLeftOffset(location[1]+updateTipView.getHeight());
					// Writes 1 under the "quant_home_first" preference after the popup is shown.
					PrefsHelper.putLong(this, "quant_home_first", 1L);
				}
				firstShown = true;
			}
		}
	
	}
	
	/**
	 * Up to three tag views are filled from the tag list. Two tags, for example, show tipView1 and
	 * tipView2 and hide tipView3. An empty list, or one with more than three tags, leaves the tag
	 * views unchanged.
	 */
	private void bindHeader() {

		if(response!=null){
			
			courseTitleView.setText(response.getCourseName());
			introView.setText(response.getIntro());
			updateTipView.setText("更新于："+ response.getUpdateTime() +" 今日入选" + response.getStockcount() + "只");
			
			if(!StringUtils.isEmpty(response.getTagListData())){
				
				if(response.getTagListData().size() == 3){
					
					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.VISIBLE);
					tipView3.setVisibility(View.VISIBLE);
					
					tipView1.setText(response.getTagListData().get(0).getTag());
					tipView2.setText(response.getTagListData().get(1).getTag());
					tipView3.setText(response.getTagListData().get(2).getTag());
					
				}else if(response.getTagListData().size() == 2){
					
					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.VISIBLE);
					tipView3.setVisibility(View.GONE);
					
					tipView1.setText(response.getTagListData().get(0).getTag());
					tipView2.setText(response.getTagListData().get(1).getTag());
					
					
				}else if(response.getTagListData().size() == 1){
					
					tipView1.setVisibility(View.VISIBLE);
					tipView2.setVisibility(View.GONE);
					tipView3.setVisibility(View.GONE);
					
					tipView1.setText(response.getTagListData().get(0).getTag());
				} 
			}
		}
	}
	
	/**
	 * 当前选中的
	 */
	private int selectedTabId = 0;
	
	private List<FundTableData> fundTabs = new ArrayList<FundTableData>();
	
	/**
	 * Rebuilds both tabs on every response. Clearing fundTabs and the radio group first keeps a
	 * refresh from adding duplicate tabs.
	 */
	private void bindFundTabs() {
		
		if(response == null)
			return ;

		fundTabs.clear();
		FundTableData data=new FundTableData();
		data.setIndex(0);
		// For a buy count of 12 the label is "买入信号 (12)". The sell tab follows the same pattern.
		data.setName("买入信号 ("+response.getBstockcount()+")");
		fundTabs.add(data);
		
		FundTableData data1 = new FundTableData();
		data1.setIndex(1);
		data1.setName("卖出信号 ("+response.getSstockcount()+")");
		fundTabs.add(data1);
		
		fundRadioGroup.removeAllViews();

		for (int i = 0; i < fundTabs.size(); i++) {

			FundTableData fundTabData = fundTabs.get(i);
			// single tab item
			RadioButton radio = new RadioButton(this);
			radio.setBackgroundResource(R.drawable.radio_fund_type_new);
			radio.setButtonDrawable(android.R.color.transparent);
			radio.setPadding(15, 15, 15, 15);
			radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			radio.setGravity(Gravity.CENTER);
			
			// The checked state is set before the listener is attached, so building the tabs does
			// not rebind the list. bindResponse binds the list itself.
			if (fundTabData.getIndex() == selectedTabId) {
				radio.setTextColor(getResColor(R.color.color_first_text));
				radio.setChecked(true);
			} else {
				radio.setTextColor(getResColor(R.color.color_gray_text));
				radio.setChecked(false);
			}

			RadioGroup.LayoutParams para = new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			para.weight = 1;
			radio.setLayoutParams(para);
			// The id is also the tab index. It is set before addView, and when a checked child is
			// added RadioGroup records that child's id as its checked id.
			radio.setId(fundTabData.getIndex());
			
			if(i == 0){
				// The label already contains the "(n)" count. That same substring, the gray color
				// and size 12 are passed to StockFormatter.colorAndSizeSpan.
				radio.setText(StockFormatter.colorAndSizeSpan(fundTabData.getName(), "("+response.getBstockcount()+")",
	            		R.color.gray, 12));
			}else{
				radio.setText(StockFormatter.colorAndSizeSpan(fundTabData.getName(), "("+response.getSstockcount()+")",
	            		R.color.gray, 12));
			}

			fundRadioGroup.addView(radio);
			// When a tab is checked, its text turns to the primary color and it becomes
			// selectedTabId, and the list is rebound. When a tab is unchecked, only its color
			// changes. Buttons with empty text are ignored.
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				@Instrumented
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					VdsAgent.onCheckedChanged(this, buttonView, isChecked);

					if (!StringUtils.isEmpty(buttonView.getText().toString())) {
						if (isChecked) {

							buttonView.setTextColor(getResColor(R.color.color_first_text));
							selectedTabId = buttonView.getId();
							bindStockList(selectedTabId);
						} else {
							buttonView.setTextColor(getResColor(R.color.color_gray_text));
						}
					}
				}
			});
		}
	}
	
	/**
	 * Shows the buy list for index 0 and the sell list otherwise; the container is always cleared
	 * first, so an empty list leaves no earlier rows on screen.
	 */
	private void bindStockList(int index) {
		
		if (response != null) {

			// Chooses the buy list for index 0 and the sell list for any other index.
			List<QuantStockMixItem> dataList = null ;
			
			if(index == 0){
				dataList = response.getBuyListData();
			}else{
				dataList = response.getSellListData();
			}
			
			stockListContainer.removeAllViews();

			if (!StringUtils.isEmpty(dataList)) {
				
				for (int i = 0; i < dataList.size(); i++) {

					final QuantStockMixItem item = dataList.get(i);

					View itemView = inflater.inflate(R.layout.item_quant_service_home, null);

					View contentContainer = itemView.findViewById(R.id.title_container);
					View lineTop = itemView.findViewById(R.id.anchor_line);

					TextView textLeft = (TextView) itemView.findViewById(R.id.tv_left1);
					TextView textLeft2 = (TextView) itemView.findViewById(R.id.tv_left2);
					TextView textRight = (TextView) itemView.findViewById(R.id.tv_right1);
					RatingBar staSignvalueBar = (RatingBar) itemView.findViewById(R.id.rating_bar_indicator);

					// Only the first row shows the title_container block. Every later row shows
					// the anchor line above it instead.
					if (i == 0) {
						lineTop.setVisibility(View.GONE);
						contentContainer.setVisibility(View.VISIBLE);
					} else {
						lineTop.setVisibility(View.VISIBLE);
						contentContainer.setVisibility(View.GONE);
					}

					// 设置买卖信号
					staSignvalueBar.setMax(5);
					staSignvalueBar.setStepSize(0.5f);

					if (!StringUtils.isEmpty(item.getSignValue())) {
						staSignvalueBar.setRating(Float.parseFloat(item.getSignValue()));
					}

					textLeft.setText(item.getStockName());
					textLeft2.setText(item.getBoard());
					textRight.setText(item.getNowPrice());

					// 设置点击事件
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// Opens the quote page for this row, using the market id that
							// StockMarketUtil.toMarketId maps from "1" and the row's inner code,
							// stock code and name. The row item is captured as final for this
							// listener.
							ActivityNavigator.moveToStockOrFundPlain(
									StockMarketUtil.toMarketId("1"),
									item.getInnercode(), item.getStockcode(),item.getStockName(),"1");
						}
					});

					stockListContainer.addView(itemView);
				}
			}
		}
	}

    @Override
    protected void pullDownRefresh() {
    	// Pull-down refresh sends the same request 486, and its reply goes through updateViewData
    	// again.
    	refreshData();
    }

    /**
     * Copied from the response in bindResponse and passed to QuantHelper.openHistoryFlag when the
     * right tip is tapped.
     */
    private String updateDate;
    boolean firstShown=false;
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		
        // Every tap is ignored until the first response has been parsed.
        if(response == null)
        	return ;
        
		switch (v.getId()) {
		case R.id.titlebar_innerhelp:
			FundNavigator.openWebPage(response.getLinktitle(), response.getLinkurl());
			break;
		case R.id.titlebar_innershare:// 分享
			break;
		case R.id.go_record_show:
			QuantHelper.openRecordShow();
			break;
		case R.id.tv_tips_right:
			QuantHelper.openHistoryFlag(updateDate);
			break;
		}
	}

}
