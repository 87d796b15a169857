/*
 * Drives a fund trading home screen with a totals header, a list of three consecutive row blocks
 * (current orders, then holdings or featured funds, then historical holdings) and a footer button.
 * onResume reads the position mode and calls refreshData, which resets paging and queues a request
 * chosen by that mode. updateViewData routes each response by request ID or by the action parsed
 * from the payload, then fills the shared lists and summary strings. HomeAdapter derives its rows
 * from those lists. Touching the list starts a thread that refreshes a floating section title
 * every 50 ms until onStop clears its flag.
 */
package com.priroren.stock.activity.pager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.FundMoreSelectResponse;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.FundRealHomeResponse;
import com.priroren.stock.data.entity.FundSelectItem;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundActionParser;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.MessageDialog;
import com.priroren.stock.ui.component.SelectPopup;
import com.priroren.stock.ui.component.TopViewPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 基金实盘首页
 */
public class FundRealHomeActivity extends SystemBasicListActivity implements OnClickListener {

	/**
	 * Poll thread behind the floating title; startFloatThread replaces it only when it is null or
	 * no longer alive, so repeated touches do not stack loops.
	 */
	private Thread refreshThread;
	/**
	 * Inflated in initViews and added as the list header in initListView, which is why
	 * updateFloatTitle subtracts one from list positions to get adapter positions.
	 */
	private View headerView;
	
	private View headerContainer;
	private View goBuyInBtn;
	
	private View wayValueContainer;
	private View goTradeRecordBtn;
	private TextView sumAssetsText;
	private TextView wayValueText;
	private TextView yestIncomeText;
	private TextView addIncomeText;
	
	private View footerView;
	private Button footerMoreBtn;			//查看精选基金按钮
	
	private HomeAdapter adapter;
	/**
	 * The three lists are shown in the order delegate, position, history; bindHomeData and the
	 * history handler replace them wholesale with the parsed response lists.
	 */
	private List<FundRealCompoundData> positionList;	//持仓
	private List<FundRealCompoundData> delegateList;	//委托信息
	private List<FundRealCompoundData> clearStockList;	//历史持仓数据
	private RelativeLayout floatLayout;
	
	private View tipsContainer;
	private TextView tipsText;
	

	/**
	 * Shown in the first holdings row, and as the floating title over that block; the 343 response
	 * overwrites it with the featured-list title.
	 */
	private String positionCount;			//持仓数量
	/**
	 * hisPositionCount and hisSumFloat feed the first history row and the floating title over the
	 * history block.
	 */
	private String hisPositionCount;			//历史数量
	private String sumFloat;					//总收益
	private String hisSumFloat;				//历史总收益
	
	/**
	 * Value 1 selects holdings mode: the middle block reads positionList and paging of history is
	 * allowed; any other value makes it read fofsList and stops load-more. Re-read from the
	 * application's fundAccountResponse in initListView and onResume.
	 */
	private int isPositionMode;				//持仓模式
	
	/**
	 * Shown by the dialog opened from wayValueContainer's click.
	 */
	private String onPassage;					//在途市值
	
	private String shareTitle;				//分享标题
	private String shareContent;				//分享内容
	private String shareUrl;					//分享URL
	private String accountId;
	private int shareType;					//分享类型
	
	/**
	 * Opened by the share button through openWebPage, with the user token appended.
	 */
	private String testUrl;					//风险测试URL
	
	/**
	 * Set only by the 343 response; until then getPositionCount counts it as zero, so in
	 * non-holdings mode the middle block is empty.
	 */
	private  List<FundSelectItem> fofsList;	//精选基金列表


	private View noFoundContainer;
	private TextView noFoundText;

	/**
	 * Supplies fund_real_home, whose ids initViews looks up, so the content view must be set
	 * before those lookups run.
	 */
	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_real_home);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		isPositionMode = ((MyApplication)getApplication()).fundAccountResponse.getIsPosition();
		if(UserManager.isCurrentUser(userId)){
			headerContainer.setVisibility(View.VISIBLE);
			titleImg.setVisibility(View.GONE);
		}else{
			headerContainer.setVisibility(View.VISIBLE);
			titleImg.setVisibility(View.GONE);
		}
		refreshData();
	}
	
	/**
	 * Finds the title-bar views and inflates the header and footer with no parent; they are
	 * attached to the list only later in initListView. All click targets here route to this
	 * activity's onClick.
	 */
	private void initViews() {
		leftIcon = (ImageView)findViewById(R.id.iv_left);
		rightIcon = (ImageView)findViewById(R.id.iv_right);
		titleImg = (ImageView)findViewById(R.id.titleImg);
		
		topDivider = findViewById(R.id.fund_top_divider);
		
		titleLayout = (RelativeLayout)findViewById(R.id.fund_title_layout);
		titleBackBtn = (RelativeLayout)findViewById(R.id.fund_titleBackBtn);
		titleName = (TextView)findViewById(R.id.tv_titleName);
		titleRight = (TextView)findViewById(R.id.tv_titleRight);
		
		titleShareBtn = (RelativeLayout)findViewById(R.id.fund_titleShareBtn);
		
		floatLayout = (RelativeLayout)findViewById(R.id.floatLayout);
		
		noFoundContainer = findViewById(R.id.no_found_container);
		noFoundText = (TextView)findViewById(R.id.tv_no_found);
		
	    inflater = LayoutInflater.from(this);
		
		headerView = inflater.inflate(R.layout.header_fund_real_home,
				null);
		headerContainer = headerView.findViewById(R.id.header_fund_container);
		goBuyInBtn = headerView.findViewById(R.id.go_buy_in);

		wayValueContainer = headerView.findViewById(R.id.way_value_container);
		goTradeRecordBtn = headerView.findViewById(R.id.go_trade_record);
		sumAssetsText = (TextView)headerView.findViewById(R.id.tv_sum_assets);
		wayValueText = (TextView)headerView.findViewById(R.id.tv_way_value);
		
		footerView = inflater.inflate(R.layout.footer_fund_asset_home, null);
		footerMoreBtn = (Button)footerView.findViewById(R.id.btn_footer_more);
		
		yestIncomeText = (TextView)headerView.findViewById(R.id.tv_tab_value1);
		addIncomeText = (TextView)headerView.findViewById(R.id.tv_tab_value3);
		
		tipsContainer = headerView.findViewById(R.id.tipsLayout);
		tipsText = (TextView)headerView.findViewById(R.id.tv_tips);
		
		titleBackBtn.setOnClickListener(this);
		titleShareBtn.setOnClickListener(this);
		
		goBuyInBtn.setOnClickListener(this);
		goTradeRecordBtn.setOnClickListener(this);
		wayValueContainer.setOnClickListener(this);
		tipsContainer.setOnClickListener(this);
		
		footerMoreBtn.setOnClickListener(this);
		
	}
	
	/**
	 * Takes userId and mainTitleName from initRequest, starts the three lists empty and wires the
	 * header, footer and adapter into the list. The header and footer are added before setAdapter
	 * because older ListView versions reject addHeaderView after an adapter is set.
	 */
	private void initListView(){
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);

		titleImg.setVisibility(View.GONE);
		titleLayout.setBackgroundColor(getResColor(R.color.fund_home_header_blue_bg));
		titleName.setTextColor(getResColor(R.color.color_white));
		titleImg.setImageResource(R.drawable.icon_fund_title_revise);

		leftIcon.setImageResource(R.drawable.icon_arrow_left);
		rightIcon.setImageResource(R.drawable.icon_nav_test);
		rightIcon.setVisibility(View.VISIBLE);
		
		titleRight.setVisibility(View.GONE);
		titleShareBtn.setVisibility(View.GONE);
		topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
		
		userId = initRequest.getUserId();  		//uid 
		mainTitleName = initRequest.getMainTitleName(); //主标题头名称

		isPositionMode = ((MyApplication)getApplication()).fundAccountResponse.getIsPosition();
		wayValueContainer.setVisibility(View.GONE);
		titleName.setText("基金实盘交易");
		
		positionList = new ArrayList<FundRealCompoundData>();
		delegateList = new ArrayList<FundRealCompoundData>();
		clearStockList = new ArrayList<FundRealCompoundData>();

		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
		
		headerView.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		adapter = new HomeAdapter();
		listView.setAdapter(adapter);
		// Returning false leaves the event to the list so scrolling still works; each touch calls
		// startFloatThread, which starts a loop only when none is alive.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				startFloatThread();
				return false;
			}
		});
		floatTitleBar = new TopViewPopup(this, titleLayout, floatLayout, 1);
		
		footerMoreBtn.setText("查看精选基金");
	}
	
	@Override
	protected void onRefresh() {
		refreshData();
	}
	
	@Override
	protected void onLoadMore() {
		if(isPositionMode == 1){
			pageNo++;
			requestHistoryData();
		}else{
			stopLoadMore();
		}
	}
	
	@Override
	protected void onItemClick2(int arg2) {
		
	}
	
	@Override
	protected void refreshData() {
		pageNo = 1;
		requestPositionData();
	}
	

	/**
	 * @des 获取持仓数据
	 */
	private void requestPositionData() {
		if(isPositionMode == 1){
			ArrayList<KeyValueData> menuItems = new ArrayList<KeyValueData>();
			ActivityRequestContext requestItem = new ActivityRequestContext();
			requestItem.setRequestID(307);
			requestItem.setId("getposandhisfund");
			requestItem.setKeyValueDatas(menuItems);
			
			addRequestToRequestCache(requestItem);
		}else{
			FundNavigator.requestRecordList();
			
			ArrayList<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(298);
			request.setId("gethotfundinfo");
			request.setKeyValueDatas(keyValueDatas);
			addRequestToRequestCache(request);
		}
	}
	
	/**
	 * @des 获取历史持仓数据
	 */
	private void requestHistoryData(){
		List<KeyValueData> menuItems = new ArrayList<KeyValueData>();
		menuItems.add(new KeyValueData("item", "20"));
		menuItems.add(new KeyValueData("item", pageNo + ""));
		
		ActivityRequestContext requestItem = new ActivityRequestContext();
		requestItem.setRequestID(307);
		requestItem.setId("gethisfund");
		requestItem.setKeyValueDatas(menuItems);
		addRequestToRequestCache(requestItem);
	}
	
	@Override
	public void updateViewData(int requestID, String data) {
		super.updateViewData(requestID, data);
		
		if(requestID == 343){
			// A reply that cannot be parsed hides the whole list, header included.
			FundMoreSelectResponse response = FundJsonResolver.parseFundMoreSelect(data);
			if(response == null){
				refreshListView.setVisibility(View.GONE);
			}else{
				// The featured list replaces fofsList, and its title becomes the count label shown
				// on the first middle-block row.
				fofsList = response.getFofsDataSel().getFofs();
				positionCount = response.getFofsDataSel().getTitle();
				
				// The footer follows the mode: shown in holdings mode, hidden otherwise. Load-more
				// is stopped only when the featured, history and delegate lists are all empty.
				if (fofsList.size() + clearStockList.size() + delegateList.size() == 0 ) {
					if(isPositionMode == 1){
						footerMoreBtn.setVisibility(View.VISIBLE);
						footerView.setVisibility(View.VISIBLE);
					}else{
						footerMoreBtn.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);
					}
					
					refreshListView.setVisibility(View.VISIBLE);		
					stopLoadMore();
				}else {
					if(isPositionMode == 1){
						footerMoreBtn.setVisibility(View.VISIBLE);
						footerView.setVisibility(View.VISIBLE);
					}else{
						footerMoreBtn.setVisibility(View.GONE);
						footerView.setVisibility(View.GONE);
					}
					
					refreshListView.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
			
		}else if("gethotfundinfo".equals(FundActionParser.parseAction(data))){
			FundRealHomeResponse response = FundJsonResolver.parseFundRealHome(data);
			if(response != null){
				if(response.getResult() == -1){
					noFoundText.setText(response.getMessage());
					noFoundContainer.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				}else if(response.getResult() == 1){
					
					bindHomeData(response);
					adapter.notifyDataSetChanged();
				}else{
					MessageDialog dialog = new MessageDialog(FundRealHomeActivity.this, 0, null, false, "", response.getMessage());
					// Dialogs are shown through VdsAgent when the object is a Dialog, so the
					// GrowingIO agent can record them; otherwise show() is called directly.
					if(!(dialog instanceof Dialog)){
						dialog.show();
					}else{
						VdsAgent.showDialog((Dialog) dialog);
					}
				}
				
			}
			
		}else if("getposandhisfund".equals(FundActionParser.parseAction(data))){
			FundRealHomeResponse response = FundJsonResolver.parseFundRealHome(data);
			if(response != null){
				if(response.getResult() == -1){
					noFoundText.setText(response.getMessage());
					noFoundContainer.setVisibility(View.VISIBLE);
					refreshListView.setVisibility(View.GONE);
				}else if(response.getResult() == 1){
					
					bindHomeData(response);
					adapter.notifyDataSetChanged();
				}else{
					MessageDialog dialog = new MessageDialog(FundRealHomeActivity.this, 0, null, false, "", response.getMessage());
					if(!(dialog instanceof Dialog)){
						dialog.show();
					}else{
						VdsAgent.showDialog((Dialog) dialog);
					}
				}
				
			}
			
		}else if("gethisfund".equals(FundActionParser.parseAction(data))){
			FundRealHomeResponse response = FundJsonResolver.parseFundRealHome(data);
			if(response != null){
				if(response.getClearStockList() != null && response.getClearStockList().size() > 0){
					if(pageNo == 1){
						refreshListView.setVisibility(View.VISIBLE);		

						clearStockList = response.getClearStockList();
						enableLoadMore();
					}else{
						stopLoadMore();
						
						response.getClearStockList().get(0).setSubTitle("");
						clearStockList.addAll(response.getClearStockList());
					}
				}else{
					if(pageNo == 1){
						clearStockList.clear();
					}
					stopLoadMore();
				}
				
				adapter.notifyDataSetChanged();
			}
			
		}else{
			// Undoes the increment from onLoadMore when the reply belongs to none of the handled
			// actions.
			if(pageNo > 1){
				pageNo--;
			}
		}
	}
	
	/**
	 * @des 绑定首页数据
	 * @param response
	 */
	private void bindHomeData(FundRealHomeResponse response){
		shareTitle = response.getShareTitle();
		shareContent = response.getShareContent();
		shareUrl = response.getShareUrl();
		shareType = ShareTypeEnum.FUND_POSITION_22.getValue();				//持仓按钮分享类型
		// Empty when no user is logged in.
		accountId = UserManager.isLoggedIn() ? UserManager.getUserId() : "";	
		
		testUrl = response.getTestUrl();
		sumAssetsText.setText(response.getAssets());
		yestIncomeText.setText(response.getYestincome());
		addIncomeText.setText(response.getAddincome());
		
		if(isPositionMode == 1){
			stopLoadMore();
		}else{
			stopLoadMore();
		}
		
		onPassage = response.getOnpassage();			//在途市值
		hisPositionCount = response.getHispositioncount();
		sumFloat = response.getSumfloat();
		hisSumFloat = response.getHissumfloat();
		
		if(isPositionMode == 1){
			// Zero is recognised only as an empty value, "0" or "0.00", so a value such as "0.000"
			// takes the other branch.
			if(StringUtils.isEmpty(response.getOnpassage()) || "0".equals(response.getOnpassage()) || "0.00".equals(response.getOnpassage())){
				wayValueContainer.setVisibility(View.GONE);
			}else{
				wayValueText.setText(response.getOnpassage());
				wayValueContainer.setVisibility(View.GONE);
			}
			
			// The tip row needs both a non-empty dealcounttxt and a dealcount other than "0"; it
			// opens the trade record screen.
			if(StringUtils.isEmpty(response.getDealcounttxt()) || "0".equals(response.getDealcount())){
				tipsContainer.setVisibility(View.GONE);
			}else{
				tipsText.setText(response.getDealcounttxt());
				tipsContainer.setVisibility(View.VISIBLE);
			}
			
			positionCount = response.getPositioncount();	//持仓数量
			// The size check below calls size() on all three lists, so the parser must return
			// non-null lists for this reply.
			delegateList = response.getDelegateList();		//委托信息
			positionList = response.getPositionList();
			clearStockList = response.getClearStockList();
			
			//列表为空时显示暂无持仓记录
			if ( positionList.size()+ clearStockList.size() + delegateList.size() == 0 ) {
				footerView.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.VISIBLE);		
				positionList.add(new FundRealCompoundData("暂无持仓记录"));
				stopLoadMore();
			}
			else {
				footerView.setVisibility(View.VISIBLE);
				refreshListView.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		floatThreadRunning = false;
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the floating popup so its window is not left attached after the activity is
		// destroyed.
		super.onDestroy();
		if(floatTitleBar != null){
			floatTitleBar.dismiss();
		}
	}

	/**
	 * @des 更新Title Float线程
	 */
	private boolean floatThreadRunning = true;
	/**
	 * While the flag is set, the loop sleeps 50 ms and then posts updateFloatTitle to the UI
	 * thread, about 20 updates a second. The flag is set before the alive check, so a touch right
	 * after onStop keeps an old loop running if it has not exited yet.
	 */
	private void startFloatThread(){
		floatThreadRunning = true;
		if (refreshThread == null || !refreshThread.isAlive()) {
			refreshThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (floatThreadRunning) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							ThrowableExtension.printStackTrace(e);
						}
						
						FundRealHomeActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(floatLayout != null){
									updateFloatTitle();
								}
							}
						});
					}
				}
			});
			refreshThread.start();
		}
	}
	
	private TopViewPopup floatTitleBar;
	/**
	 * @des 更新悬浮Title
	 */
	private void updateFloatTitle(){
		if(floatTitleBar != null){
			String floatTitle = "";
			String sumProfit = null;
			int index = listView.getFirstVisiblePosition() - 1;
			if(adapter.getItemViewType(index) == HomeAdapter.POSITION_TYPE_0){
				floatTitle = "当前委托(" + delegateList.size() + ")";
			}else if(adapter.getItemViewType(index) == HomeAdapter.POSITION_TYPE_1){
				floatTitle = positionCount;
				sumProfit = sumFloat;
			}else if(adapter.getItemViewType(index) == HomeAdapter.POSITION_TYPE_2){
				floatTitle = hisPositionCount;
				sumProfit = hisSumFloat;
			}
			
			// Holdings mode passes "" as the second argument and other modes pass null; the popup
			// is never shown while the activity is finishing.
			if(isFinishing() || index == -1){
				floatTitleBar.dismiss();
			}
			else{
				if(isPositionMode == 1){
					floatTitleBar.showWithTip(floatTitle, "", null);
				}else{
					floatTitleBar.showWithTip(floatTitle, null, null);
				}
			}
			if(index == -1){
				floatTitleBar.dismiss();
			}
		}
	}
	
	private LayoutInflater inflater;
	private RelativeLayout titleLayout;					//标题布局
	private RelativeLayout titleBackBtn;					//返回按钮
	private RelativeLayout titleShareBtn;
	private View topDivider;
	private TextView titleName;							//标题 
	private TextView titleRight;						//标题往右
	private ImageView titleImg;
	private ImageView leftIcon;
	private ImageView rightIcon;
	
	private String mainTitleName;			//主标题名称
	private String userId;
	/**
	 * Starts at 1. Raised only by onLoadMore in holdings mode, and reset by refreshData.
	 */
	private int pageNo = 1;
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		ActivityRequestContext request = new ActivityRequestContext();
		if(id == R.id.fund_titleBackBtn){
			finish();
		}else if(id == R.id.fund_titleShareBtn){
			openWebPage("风险测试", testUrl);
		}else if(id == R.id.go_buy_in){
			request.setType(1001);
			moveNextActivity(FundSearchActivity.class, request);
		}else if(id == R.id.go_trade_record){
			FundNavigator.openRealRecord(0);
			
		}else if(id == R.id.tipsLayout){
			FundNavigator.openRealRecord(0);
			
		}else if(id == R.id.way_value_container){
			DialogHelper.showSingleDialogWithColor(onPassage, "在途市值", R.color.fund_operate_blue);
			
		}
		else if(id == R.id.btn_footer_more){
			FundNavigator.openSelectList();
			
		}
	}

	/**
	 * Appends the user token with "&" when the URL already has a query and with "?" otherwise. For
	 * example, "page?x=1" becomes "page?x=1&usertoken=T" and "page" becomes "page?usertoken=T".
	 * Empty URLs open nothing.
	 */
	private void openWebPage(String title, String url){
		if(!StringUtils.isEmpty(url)){
			url = url + (url.contains("?") ? "&" : "?") + "usertoken=" + UserManager.getToken();
			
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(-1);
			requestContext.setTitle(title);
			requestContext.setUrl(url);
			moveNextActivity(WebActivity.class, requestContext);
		}
	}
	
	/**
	 * Views of one order row, cached as the row's tag so recycled rows skip findViewById.
	 */
	private class DelegateHolder {	//委托列表holder
		RelativeLayout entrustNumLayout;							//当前委托布局
		TextView entrustNum;										//委托单数量
		
		LinearLayout titleContainer;								//委托名称
		TextView titleName;			
		TextView titleCode;			
		TextView titleOperate;			
		TextView titleStatus;
		
		TextView moneyTitle;								//委托金额/数量
		TextView money;
		
		TextView timeTitle;									//委托时间
		TextView time;
		
		View cancelContainer;									//撤单布局
		View cancelBtn;
		
		View spaceLine;
	}

	/**
	 * Serves two row looks: holdings data in dataContainer, or a featured-fund card in
	 * guideContainer, chosen by isPositionMode in bindPositionItem.
	 */
	private class PositionHolder {	//持仓列表holder
		TextView noFoundText;										//无数据时展示的
		
		View numTextLayout;										//数量统计布局
		TextView positionTitleNum;						//持仓统计	
		TextView positionProfitSum; 					//总收益	
		
		TextView titleText;										//基金简称
		TextView titleTips;
		TextView left1;												//左边第一行数据
		TextView left2;												//左边第二行数据
		TextView right1;											//右边第一行数据
		TextView right2;											//右边第二行数据
		
		TextView leftTitle1;									//左边第一行标题
		TextView leftTitle2;									//左边第二行标题
		TextView rightTitle1;									//右边第一行标题
		TextView rightTitle2;									//右边第二行标题
		
		View stockLayout;										//股票布局
		View detailsBtn;											//详情
		View transformBtn; 									//转换
		View buyBtn; 												//买入
		View sellBtn;  											//卖出
		
		View dataContainer;									//数据展示布局
		View guideContainer;									//引导布局
		
		View blankTop;										//空白条
		ImageView choiceIcon;										// 推荐标识

		TextView updownRate; 										//涨跌幅
		TextView updownRateTag; 									//％
		TextView updownRateTip; 									//涨跌幅提示	

		TextView updownRateFundName; 								//基金名简称		
		LinearLayout tagsLayout; 									//基金特点																	
		
		TextView fundValueTip;
		TextView fundValue;								
		TextView fundIntroduction;												
	}
	
	/**
	 * @des 历史持仓holder
	 */
	private class HistoryHolder {
		View numTextLayout;										//数量统计布局
		TextView positionTitleNum;									//持仓统计	
		TextView positionProfitSum; 									//总收益	
		
		TextView titleText;										//基金简称
		TextView titleTips;
		TextView left1;											//左边第一行数据
		TextView left2;											//左边第二行数据
		TextView right1;											//右边第一行数据
		TextView right2;											//右边第二行数据
		
		TextView leftTitle1;										//左边第一行标题
		TextView leftTitle2;										//左边第二行标题
		TextView rightTitle1;										//右边第一行标题
		TextView rightTitle2;										//右边第二行标题
		
		View stockLayout;											//股票布局
		View detailsBtn;											//详情
		View buyBtn; 												//买入
		
		View dataContainer;										//数据展示布局
		View guideContainer;										//引导布局
		
		ImageView rightIcon;
		TextView guideTitle; 	
		
		TextView tips1;
		TextView tips2;

		TextView guideLeft1;
		TextView guideLeft2;
		TextView guideRight1;
		TextView guideRight2;
		
		TextView bottomTips;
		TextView bottomMore;
		
	}
	
	/**
	 * Shared scratch slots: each getView call reassigns the one matching the row's type before
	 * binding, so they only ever hold the most recent row's holder.
	 */
	DelegateHolder delegateHolder;
	PositionHolder positionHolder;
	HistoryHolder historyHolder;
	
	private SelectPopup popupWindow;
	/**
	 * Rows form three consecutive blocks whose sizes come from getDelegateCount, getPositionCount
	 * and getHistoryCount. getItem returns null, so each bind method reads its list directly by
	 * offset index.
	 */
	class HomeAdapter extends BaseAdapter {
		public static final int POSITION_TYPE_0 = 0;			//委托
		public static final int POSITION_TYPE_1 = 1;			//持仓
		public static final int POSITION_TYPE_2 = 2;			//历史持仓

		@Override
		public int getCount() {
			return getDelegateCount() + getPositionCount() + getHistoryCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Example with 2 delegates, 3 middle rows and 4 history rows: positions 0-1 give type 0,
		 * 2-4 give type 1, 5-8 give type 2. Any negative position falls into type 0 and any
		 * position past the end falls into type 2.
		 */
		@Override
		public int getItemViewType(int position) {
			int dw0 = getDelegateCount();		//委托个数
			int dw1 = getPositionCount();		//持仓个数
			int dw2 = getHistoryCount();

			if(position <= dw0 - 1){
				return POSITION_TYPE_0;
			}else if(position >= dw0 && position <= dw0 + dw1 - 1){
				return POSITION_TYPE_1;
			}else{
				return POSITION_TYPE_2;
			}
		}
		
		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct types so the list recycles a convertView only into
			// a row of the same type; the tag casts in getView rely on that.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			if(convertView == null){
				switch (viewType) {
				case POSITION_TYPE_0:
					convertView = inflater.inflate(R.layout.item_fund_real_home_delegate, null);
					delegateHolder = new DelegateHolder();
					bindDelegateViews(delegateHolder, convertView);
					convertView.setTag(delegateHolder);
					break;
					
				case POSITION_TYPE_1:
					convertView = inflater.inflate(R.layout.item_fund_real_home_position, null);
					positionHolder = new PositionHolder();
					bindPositionViews(positionHolder, convertView);
					convertView.setTag(positionHolder);
					break;
					
				case POSITION_TYPE_2:
					convertView = inflater.inflate(R.layout.item_fund_real_home_history, null);
					historyHolder = new HistoryHolder();
					bindHistoryViews(historyHolder, convertView);
					convertView.setTag(historyHolder);
					break;
					
				default:
					break;
				}
			}else{
				switch (viewType) {
				case POSITION_TYPE_0:
					delegateHolder = (DelegateHolder)convertView.getTag();
					break;
					
				case POSITION_TYPE_1:
					positionHolder = (PositionHolder)convertView.getTag();
					break;
					
				case POSITION_TYPE_2:
					historyHolder = (HistoryHolder)convertView.getTag();
					break;
					
				default:
					break;
				}
			}
			
			switch (viewType) {
			case POSITION_TYPE_0:
				bindDelegateItem(delegateHolder, position);
				break;
				
			case POSITION_TYPE_1:
				bindPositionItem(positionHolder, position);
				break;
				
			case POSITION_TYPE_2:
				bindHistoryItem(historyHolder, position);
				break;
				
			default:
				break;
			}

			return convertView;
		}
		
	}
	
	/**
	 * @des 委托标题点击
	 */
	OnClickListener titleClickListener = new OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			if (id == R.id.title_container) {
				FundRealCompoundData data = (FundRealCompoundData) v.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(data.getMarket()), data.getInnerCode(),
						data.getFundcode(), data.getFundname(), data.getMarket(),"real");
			}
		}
	};
	
	private OnClickListener popupDismissListener = new OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this, view);
			popupWindow.dismiss();
			view.getId();
		}
	};
	
	/**
	 * @des bind 委托View
	 * @param holder
	 * @param view
	 */
	private void bindDelegateViews(DelegateHolder holder, View view){
		holder.titleContainer = (LinearLayout) view.findViewById(R.id.title_container);
		holder.titleName = (TextView)view.findViewById(R.id.tv_title_name);
		holder.titleCode = (TextView)view.findViewById(R.id.tv_title_code);
		holder.titleOperate = (TextView)view.findViewById(R.id.tv_title_operate);
		holder.titleStatus = (TextView)view.findViewById(R.id.tv_title_status);
		
		holder.moneyTitle = (TextView)view.findViewById(R.id.tv_money_title);
		holder.money = (TextView)view.findViewById(R.id.tv_money);
		
		holder.timeTitle = (TextView)view.findViewById(R.id.tv_time_title);
		holder.time = (TextView)view.findViewById(R.id.tv_time);
		
		holder.cancelContainer = view.findViewById(R.id.cancelContainer);
		holder.cancelBtn = view.findViewById(R.id.cancelBtn);
		holder.spaceLine = view.findViewById(R.id.spaceLine);
		
		holder.entrustNumLayout = (RelativeLayout) view.findViewById(R.id.entrustNumLayout);
		holder.entrustNum = (TextView) view.findViewById(R.id.entrustNum);
	}
	
	/**
	 * @des bind 持仓View
	 * @param holder
	 * @param view
	 */
	private void bindPositionViews(PositionHolder holder, View view){		
		holder.noFoundText = (TextView)view.findViewById(R.id.tv_no_found);
		
		holder.stockLayout = view.findViewById(R.id.stockLayout);
		holder.detailsBtn = view.findViewById(R.id.detailsBtn);
		holder.transformBtn = view.findViewById(R.id.transformBtn);
		holder.buyBtn = view.findViewById(R.id.buyBtn);
		holder.sellBtn = view.findViewById(R.id.sellBtn);
		
		holder.numTextLayout = view.findViewById(R.id.numTextLayout);
		holder.positionTitleNum = (TextView)view.findViewById(R.id.positionTitleNum);
		holder.positionProfitSum = (TextView)view.findViewById(R.id.positionProfitSum);
		
		holder.titleText = (TextView)view.findViewById(R.id.tv_title);
		holder.titleTips = (TextView)view.findViewById(R.id.tv_title_tips);
		holder.left1 = (TextView)view.findViewById(R.id.tv_left1);
		holder.left2 = (TextView)view.findViewById(R.id.tv_left2);
		holder.right1 = (TextView)view.findViewById(R.id.tv_right1);
		holder.right2 = (TextView)view.findViewById(R.id.tv_right2);
		holder.leftTitle1 = (TextView)view.findViewById(R.id.tv_left_title1);
		holder.leftTitle2 = (TextView)view.findViewById(R.id.tv_left_title2);
		holder.rightTitle1 = (TextView)view.findViewById(R.id.tv_right_title1);
		holder.rightTitle2 = (TextView)view.findViewById(R.id.tv_right_title2);
		
		holder.dataContainer = view.findViewById(R.id.data_container);
		holder.guideContainer = view.findViewById(R.id.guide_container);
		holder.blankTop = view.findViewById(R.id.blankTop);

		holder.choiceIcon = (ImageView)view.findViewById(R.id.iv_choice); 
		holder.updownRate = (TextView)view.findViewById(R.id.tv_fund_choic_updownrate);

		holder.updownRateTag = (TextView)view.findViewById(R.id.tv_fund_choic_updownrate_tag);
		holder.updownRateTip = (TextView)view.findViewById(R.id.tv_fund_choic_updownrate_tip);
		holder.updownRateFundName = (TextView)view.findViewById(R.id.tv_fund_choic_updownrate_fundname);
		holder.tagsLayout = (LinearLayout)view.findViewById(R.id.ll_fund_choice_tags);
		
		holder.fundValueTip = (TextView)view.findViewById(R.id.tv_fund_value_tip);	
		holder.fundValue = (TextView)view.findViewById(R.id.tv_fund_value);	
		holder.fundIntroduction = (TextView)view.findViewById(R.id.tv_fund_choic_introduction);
	}
	
	/**
	 * @des bind 历史持仓View
	 * @param holder
	 * @param view
	 */
	private void bindHistoryViews(HistoryHolder holder, View view){
		holder.stockLayout = view.findViewById(R.id.stockLayout);
		holder.detailsBtn = view.findViewById(R.id.detailsBtn);
		holder.buyBtn = view.findViewById(R.id.buyBtn);
		
		holder.numTextLayout = view.findViewById(R.id.numTextLayout);
		holder.positionTitleNum = (TextView)view.findViewById(R.id.positionTitleNum);
		holder.positionProfitSum = (TextView)view.findViewById(R.id.positionProfitSum);
		
		holder.titleText = (TextView)view.findViewById(R.id.tv_title);
		holder.titleTips = (TextView)view.findViewById(R.id.tv_title_tips);
		holder.left1 = (TextView)view.findViewById(R.id.tv_left1);
		holder.left2 = (TextView)view.findViewById(R.id.tv_left2);
		holder.right1 = (TextView)view.findViewById(R.id.tv_right1);
		holder.right2 = (TextView)view.findViewById(R.id.tv_right2);
		holder.leftTitle1 = (TextView)view.findViewById(R.id.tv_left_title1);
		holder.leftTitle2 = (TextView)view.findViewById(R.id.tv_left_title2);
		holder.rightTitle1 = (TextView)view.findViewById(R.id.tv_right_title1);
		holder.rightTitle2 = (TextView)view.findViewById(R.id.tv_right_title2);
		
		holder.dataContainer = view.findViewById(R.id.data_container);
		holder.guideContainer = view.findViewById(R.id.guide_container);
		
		holder.rightIcon = (ImageView)view.findViewById(R.id.iv_right);
		holder.guideTitle = (TextView)view.findViewById(R.id.tv_guide_title);
		
		holder.tips1 = (TextView)view.findViewById(R.id.tv_tips1);
		holder.tips2 = (TextView)view.findViewById(R.id.tv_tips2);

		holder.guideLeft1 = (TextView)view.findViewById(R.id.tv_guide_left1);
		holder.guideLeft2 = (TextView)view.findViewById(R.id.tv_guide_left2);
		holder.guideRight1 = (TextView)view.findViewById(R.id.tv_guide_right1);
		holder.guideRight2 = (TextView)view.findViewById(R.id.tv_guide_right2);
		
		holder.bottomTips = (TextView)view.findViewById(R.id.tv_bottom_tips);
		holder.bottomMore = (TextView)view.findViewById(R.id.tv_bottom_more);
	}
	
	/**
	 * @des bind 委托Item
	 * @param holder
	 * @param position
	 */
	private void bindDelegateItem(DelegateHolder holder, int position){
		final FundRealCompoundData data = delegateList.get(position);
		if(data != null){
			if(position == 0){
				holder.entrustNumLayout.setVisibility(View.VISIBLE);
				holder.entrustNum.setText("当前委托(" + delegateList.size() + ")");
			}else{
				holder.entrustNumLayout.setVisibility(View.GONE);
			}
			
			if (!StringUtils.isEmpty(data.getFundname()) && data.getFundname().length() >= 6) {
				holder.titleName.setTextSize(15);
				holder.titleCode.setTextSize(15);
			} else {
				holder.titleName.setTextSize(17);
				holder.titleCode.setTextSize(17);
			}		
						
			holder.cancelBtn.setTag(data);
			holder.cancelBtn.setOnClickListener(titleClickListener);
			
			holder.titleContainer.setTag(data);
			holder.titleContainer.setOnClickListener(titleClickListener);
		}
	}
	
	/**
	 * @des bind 持仓Item
	 * @param holder
	 * @param position
	 */
	private void bindPositionItem(PositionHolder holder, int position){
		int itemPosition = position - getDelegateCount();
		FundRealCompoundData data = null;
		FundSelectItem fundSelectItem = null;
		
		if(isPositionMode == 1){
			data = positionList.get(itemPosition);
			
			if(!StringUtils.isEmpty(data.getDataType()) && "nullDataType".equals(data.getDataType())){
				holder.noFoundText.setVisibility(View.VISIBLE);
				holder.dataContainer.setVisibility(View.GONE);
				holder.guideContainer.setVisibility(View.GONE);
			}else{
				holder.noFoundText.setVisibility(View.GONE);
				holder.dataContainer.setVisibility(View.VISIBLE);
				holder.guideContainer.setVisibility(View.GONE);
			}
			
			// Only the first row of the block shows the count label; the profit line is always
			// hidden afterwards.
			if(position == getDelegateCount()){
				holder.numTextLayout.setVisibility(View.VISIBLE);
				holder.positionTitleNum.setText(positionCount);
				holder.positionProfitSum.setText(StockFormatter.colorSpanIfContains("盈亏：" + sumFloat, sumFloat, StockFormatter.changeColorRes(sumFloat)));
			}else{
				holder.numTextLayout.setVisibility(View.GONE);
			}
			holder.positionProfitSum.setVisibility(View.GONE);
			
			// The convert button appears only when iscantrans is exactly "1".
			if(!StringUtils.isEmpty(data.getIscantrans()) && "1".equals(data.getIscantrans())){
				holder.transformBtn.setVisibility(View.VISIBLE);
			}else{
				holder.transformBtn.setVisibility(View.GONE);
			}
			
			// Names of nine or more characters shrink to 15, others use 17.
			if (!StringUtils.isEmpty(data.getFundname()) && data.getFundname().length() >= 9) {
				holder.titleText.setTextSize(15);
				holder.titleTips.setTextSize(15);
			} else {
				holder.titleText.setTextSize(17);
				holder.titleTips.setTextSize(17);
			}
			
			holder.titleText.setText(data.getFundname());
			holder.titleTips.setVisibility(View.GONE);
			holder.left1.setText(data.getTotalfundmarketvalue_mode1());
			holder.left2.setText(data.getLast_fundvol());
			holder.right1.setText(data.getAddincomerate());
			holder.right1.setTextColor(StockFormatter.colorByPercentString(data.getAddincomerate()));
			holder.right2.setText(data.getFloatprofit());
			
		}else{
			fundSelectItem = fofsList.get(itemPosition);
			
			holder.noFoundText.setVisibility(View.GONE);
			holder.dataContainer.setVisibility(View.GONE);
			holder.guideContainer.setVisibility(View.VISIBLE);
			if(position == getDelegateCount()){
				holder.numTextLayout.setVisibility(View.VISIBLE);
				holder.positionTitleNum.setText(positionCount);
				holder.positionProfitSum.setText(StockFormatter.colorSpanIfContains("盈亏：" + sumFloat, sumFloat, StockFormatter.changeColorRes(sumFloat)));
			}else{
				holder.numTextLayout.setVisibility(View.GONE);
			}
			holder.positionProfitSum.setVisibility(View.GONE);
			
			// Both branches hide the blank spacer.
			if (position == 0) {
				holder.blankTop.setVisibility(View.GONE);
			}else{
				holder.blankTop.setVisibility(View.GONE);
			}

			if(!StringUtils.isEmpty(fundSelectItem.getIntroduction())){
				holder.fundIntroduction.setText(fundSelectItem.getIntroduction());
				holder.fundIntroduction.setVisibility(View.VISIBLE);
			}else{
				holder.fundIntroduction.setVisibility(View.GONE);
			}

			holder.updownRateFundName.setText(fundSelectItem.getFundAbbr());
			
			// Exactly two info entries are required. The first fills the value label and value.
			// The second's value loses "+" and "%" for display while its original text still picks
			// the colour: "+1.23%" shows as "1.23".
			if(fundSelectItem.getInfo()!=null&&fundSelectItem.getInfo().size() == 2){
				holder.fundValueTip.setText(fundSelectItem.getInfo().get(0).getKey());
				holder.fundValue.setText(fundSelectItem.getInfo().get(0).getValue());
				
				String value = fundSelectItem.getInfo().get(1).getValue();
				holder.updownRate.setText(value.replace("+", "").replace("%", ""));
				holder.updownRate.setTextColor(StockFormatter.colorByChangeText(value));
				holder.updownRateTag.setTextColor(StockFormatter.colorByChangeText(value));
				holder.updownRateTip.setTextColor(StockFormatter.colorByChangeText(value));
				
				holder.updownRateTip.setText(fundSelectItem.getInfo().get(1).getKey());
			}
			
			// Tags are rebuilt on every bind because a recycled row may still hold another fund's
			// tags. Margins and padding are in pixels; text size is 12sp.
			holder.tagsLayout.removeAllViews();
			if(fundSelectItem.getTags()!=null&&!fundSelectItem.getTags().isEmpty()){
				holder.tagsLayout.removeAllViews();
				for(int i = 0; i < fundSelectItem.getTags().size(); i++){
					final TextView t = new TextView(FundRealHomeActivity.this);  
			        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
			        lp.setMargins(8, 10, 8, 10);
			        t.setPadding(15, 10, 15, 10);
			        t.setSingleLine(true);
			        t.setEllipsize(TextUtils.TruncateAt.END);
			        t.setTextColor(getResColor(R.color.fund_operate_blue));
			        t.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
			        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); 
			        t.setLayoutParams(lp);  
			        t.setText(fundSelectItem.getTags().get(i));
			        holder.tagsLayout.addView(t);
				}
			}
			
			// INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
			// between flagged and unflagged funds.
			if("1".equals(fundSelectItem.getIsHot())){					//是否显示“推荐”
				holder.choiceIcon.setVisibility(View.VISIBLE);
			}else{
				holder.choiceIcon.setVisibility(View.INVISIBLE);
			}
		}
		
		// Final copies let the anonymous listeners capture the row's objects; every listener is
		// set again on each bind so a recycled row never acts on an earlier row's data.
		final FundRealCompoundData data2 = data;
		holder.sellBtn.setTag(data);
		holder.sellBtn.setOnClickListener(new OnClickListener() {	//卖出点击
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundNavigator.openTabOperateDefault(data2, 2);
			}
		});
		
		holder.buyBtn.setTag(data);
		holder.buyBtn.setOnClickListener(new OnClickListener() {	//买入点击
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundNavigator.openTabOperateDefault(data2, 1);
			}
		});
		
		holder.transformBtn.setTag(data);
		holder.transformBtn.setOnClickListener(new OnClickListener() {	//转换点击
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundNavigator.openTransformSearch(data2, 1001);
			}
		});
		
		holder.detailsBtn.setTag(data);
		holder.detailsBtn.setOnClickListener(new OnClickListener() {	//详情点击
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundNavigator.openPositionDetail(data2, UserManager.getUserId(), 0);
			}
		});
		
		holder.stockLayout.setTag(data);
		holder.stockLayout.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundRealCompoundData data = (FundRealCompoundData)v.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(data.getMarket()), data.getInnerCode(),
						data.getFundcode(), data.getFundname(), data.getMarket(),"real");
			}
		});
		
		final FundSelectItem fundSelectItem2 = fundSelectItem;
		holder.guideContainer.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A featured fund with a URL opens that page with the token appended; otherwise
				// its stock or fund page opens in "real" mode.
				if(!StringUtils.isEmpty(fundSelectItem2.getUrl())){
					openWebPage(fundSelectItem2.getFundAbbr(), fundSelectItem2.getUrl());
				}else{
					ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(fundSelectItem2.getMarket()), fundSelectItem2.getInnerCode(), fundSelectItem2.getFundCode(), fundSelectItem2.getFundAbbr(), fundSelectItem2.getMarket(),"real");
				}
			}
		});
		
		// When isBigFont() is true, the four value cells and four title cells drop to size 11.
		if(isBigFont()){					//处理大字体模式
			holder.left1.setTextSize(11);
			holder.left2.setTextSize(11);
			holder.right1.setTextSize(11);
			holder.right2.setTextSize(11);
			holder.leftTitle1.setTextSize(11);
			holder.leftTitle2.setTextSize(11);
			holder.rightTitle1.setTextSize(11);
			holder.rightTitle2.setTextSize(11);
		}
	}
	
	/**
	 * @des bind 历史持仓Item
	 * @param holder
	 * @param position
	 */
	@SuppressWarnings("deprecation")
	private void bindHistoryItem(HistoryHolder holder, int position){
		int itemPosition = position - getDelegateCount() - getPositionCount();
		
		final FundRealCompoundData data = clearStockList.get(itemPosition);
		
		if(isPositionMode == 1){
			holder.dataContainer.setVisibility(View.VISIBLE);
			holder.guideContainer.setVisibility(View.GONE);
			
			// Only the first history row shows the historical count label.
			if(position == getDelegateCount() + getPositionCount()){
				
				holder.numTextLayout.setVisibility(View.VISIBLE);
				holder.positionTitleNum.setText(hisPositionCount);
				holder.positionProfitSum.setText(StockFormatter.colorSpanIfContains("盈亏：" + hisSumFloat, hisSumFloat, StockFormatter.changeColorRes(hisSumFloat)));
			}else{
				holder.numTextLayout.setVisibility(View.GONE);
			}
			holder.positionProfitSum.setVisibility(View.GONE);
			
			// Names of nine or more characters shrink to 15, others use 17; the title joins name
			// and code with a space.
			if (data.getFundname().length() >= 9) {
				holder.titleText.setTextSize(15);
				holder.titleTips.setTextSize(15);
			} else {
				holder.titleText.setTextSize(17);
				holder.titleTips.setTextSize(17);
			}
			
			holder.titleText.setText(data.getFundname() + " " + data.getFundcode());
			holder.titleTips.setVisibility(View.GONE);
			holder.left1.setTextColor(StockFormatter.colorByPercentString(data.getAddincomerate()));
			holder.left1.setText(data.getAddincomerate());
			holder.left2.setText(data.getHoldingperiod());
			holder.right1.setText(data.getFloatprofit());
			// right1 is recoloured only when floatprofit is non-empty; otherwise it keeps the
			// colour it already had.
			if(!StringUtils.isEmpty(data.getFloatprofit())){
				holder.right1.setTextColor(StockFormatter.colorByPercentString(data.getFloatprofit()));
			}
			holder.right2.setText(data.getClearanceTime());
		}else{
			holder.dataContainer.setVisibility(View.GONE);
			holder.guideContainer.setVisibility(View.VISIBLE);
			if(position == getDelegateCount() + getPositionCount()){
				holder.numTextLayout.setVisibility(View.VISIBLE);
				holder.positionTitleNum.setText(hisPositionCount);
				holder.positionProfitSum.setText(StockFormatter.colorSpanIfContains("盈亏：" + hisSumFloat, hisSumFloat, StockFormatter.changeColorRes(hisSumFloat)));
				holder.positionProfitSum.setVisibility(View.GONE);
			}else{
				holder.numTextLayout.setVisibility(View.GONE);
			}
			// The card shows the name, up to two tags with a blue outline, two key/value pairs, a
			// stock line and an image loaded from yieldUrl, with a default drawable as fallback.
			holder.guideTitle.setText(data.getName());
			
			((GradientDrawable)holder.tips1.getBackground()).setStroke(1, getResColor(R.color.fund_operate_blue));
			holder.tips1.setTextColor(getResColor(R.color.fund_operate_blue));
			holder.tips1.setText(data.getTags().get(0));
			
			if(!StringUtils.isEmpty(data.getTags().get(1))){
				((GradientDrawable)holder.tips2.getBackground()).setStroke(1, getResColor(R.color.fund_operate_blue));
				holder.tips2.setTextColor(getResColor(R.color.fund_operate_blue));
				holder.tips2.setText(data.getTags().get(1));
			}else{
				holder.tips2.setVisibility(View.GONE);
			}
			
			holder.guideLeft1.setText(data.getHotCombineDatas().get(0).getKey());
			holder.guideLeft2.setText(data.getHotCombineDatas().get(0).getValue());
			holder.guideRight1.setText(data.getHotCombineDatas().get(1).getKey());
			holder.guideRight2.setText(data.getHotCombineDatas().get(1).getValue());
			holder.bottomTips.setText(data.getStock());
			
			StringUtils.loadImage(data.getYieldUrl(), holder.rightIcon, R.drawable.bbs_img_default);
		}
		
		holder.stockLayout.setTag(data);
		holder.stockLayout.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundRealCompoundData data = (FundRealCompoundData)v.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(data.getMarket()), data.getInnerCode(),
						data.getFundcode(), data.getFundname(), data.getMarket(),"real");
			}
		});
		
		// Opens position detail with 1 for a history row, where holdings rows pass 0.
		holder.detailsBtn.setOnClickListener(new OnClickListener() {	//详情点击
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundNavigator.openPositionDetail(data, UserManager.getUserId(), 1);
			}
		});
		
		holder.buyBtn.setOnClickListener(new OnClickListener() {	//买入点击
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				FundNavigator.openTabOperateDefault(data, 1);
			}
		});
		
		holder.bottomMore.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(data.getMarket()), data.getInnerCode(), data.getFundcode(), data.getFundname(), data.getMarket(),"real");
			}
		});
		
		// Opens the virtual home or portfolio of the row's account and user IDs.
		holder.guideContainer.setOnClickListener(new OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
 				FundNavigator.openVirtualHomeOrPortfolio("", data.getAccountID(), data.getUserID(), 1);
			}
		});
	}
	
	/**
	 * @des 获取委托订单的个数
	 * @return
	 */
	private int getDelegateCount(){
		return delegateList != null ? delegateList.size() : 0;
	}
	
	/**
	 * @des 获取持仓订单的个数
	 * @return
	 */
	private int getPositionCount(){
		if(isPositionMode == 1){
			if(positionList != null ){
				return positionList.size(); 
			}
			
		}else{
			if(fofsList != null){
				return fofsList.size();
			}
		}
		
		return 0;
	}
	
	/**
	 * @des 获取历史仓位订单的个数
	 * @return
	 */
	private int getHistoryCount(){
		return clearStockList != null ? clearStockList.size() : 0;
	}

}
