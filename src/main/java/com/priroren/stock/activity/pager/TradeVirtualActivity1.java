/*
 * Shows one virtual trading portfolio: a header of account figures and trade buttons, then one
 * list whose rows are pending orders, then holdings, then closed trades. Network results arrive in
 * updateViewData, which fills accountData and the three lists and refreshes StockAdapter2. Paging
 * appends more closed trades. The adapter maps each list position to one of the lists by their
 * counts. The bind methods store each row's entity as a view tag, and two click listeners read
 * those tags to open detail, trade, chart, course or live pages. After the first list touch, a
 * background thread wakes every 10 ms and posts updateFloatingTitle to the UI thread, which keeps
 * a floating section title in step with scrolling until onStop clears running.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.chatroom.model.LiveManager;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.CourseActions;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.entity.AccountData;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ContestDataParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.TextTrimUtil;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.TopViewPopup;

import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener so list touches can start the title-polling thread, and Runnable so
 * the activity itself serves as that thread's body.
 */
public class TradeVirtualActivity1 extends SystemBasicListActivity implements View.OnTouchListener, Runnable {

	/**
	 * Guarded by the activity's lock. startRefreshThread creates it and run sets it to null on
	 * exit, so a new thread is started only when none is alive.
	 */
	private Thread refreshThread;//刷新线程
	/**
	 * Loop flag for run. It is volatile because onStop writes it on the UI thread while the
	 * polling thread reads it. Each list touch sets it back to true.
	 */
	private volatile boolean running=true;
	/**
	 * Row clicks that open another page clear this flag. The next refreshData then skips one
	 * reload for portfolios that are not the current user's, and sets the flag back to true.
	 */
	private boolean autoRefresh=true;


	/**
	 * Created at the end of initData and dismissed in onDestroy. Between those,
	 * updateFloatingTitle shows or hides it.
	 */
	private TopViewPopup floatingTitleBar;//动态标题
	private RelativeLayout numTextLayout;

	/**
	 * Replaced only when the account response carries a non-empty share link, so an empty link
	 * keeps the previous value.
	 */
	private String shareUrl;//分享链接
	/**
	 * Page of closed trades last requested. It is reset to 1 by onRefresh and refreshData and
	 * incremented before each load-more request.
	 */
	private int pageIndex=1;
	private String requestId;//组合id
	private String userId;//用户id
	private String userName;
	private String mainTitle;//标题
	/**
	 * Comes from the launch request. A value of 1 hides the owner controls in onResume and makes
	 * detail links pass an empty user id. It also keeps pending orders out of the list unless the
	 * loaded account is the current user's.
	 */
	private int userType;
	private LayoutInflater inflater;
	private StockAdapter2 adapter;

	//title结构
	private RelativeLayout titleLayout;//title整体布局
	private RelativeLayout titleBackButton;//返回按钮
	private RelativeLayout titleShareButton;//分享按钮
	private RelativeLayout titleEditLayout; //编辑按钮
	private ImageView titleImage; //编辑图标
	private TextView titleName;//title文本
	private View topDivider;//title分割线

	//header
	private View headerView;
	/**
	 * Shown only when the portfolio belongs to the logged-in user and userType is not 1; onResume
	 * applies this on every resume.
	 */
	private LinearLayout myLayout;
	private SmartImageView profitImage;
	private LinearLayout virtualLayout;
	private TextView monthRateText;//月收益率
	private TextView maxBackValueText;//最大回撤幅度
	private TextView winRateText;//胜率
	private TextView userRankingText;//用户排名
	private TextView totalRateText;//总收益率
	private TextView totalValueText;//总资产
	private TextView usedValueText;//可用资产
	private TextView dayProfitText;//当日盈利
	private TextView positionText;//持仓度
	private TextView periodText;//平均持仓天数
	private TextView monthTradeText;//月交易次数
	private TextView firstTradeText;//首次交易时间
	private TextView lastTradeTimeText;//最后交易时间

	//header button
	private Button sellButton;
	private Button cancelButton;
	private Button searchButton;
	private Button buyButton;


	/**
	 * First entry of the account list from the latest account response. The section headers and
	 * the floating title read totals from it.
	 */
	private AccountData accountData; //账户信息
	/**
	 * The three lists are replaced together by each account response. clearList also grows as
	 * load-more pages arrive.
	 */
	private List<PositionStock> positionList;//持仓信息
	private List<EntrustStock> entrustList;//委托信息
	private List<ClearStock> clearList;//历史交易
	/**
	 * Set by a cancel tap on an order row before the confirm dialog opens, then read in
	 * onDialogClick.
	 */
	private EntrustStock selectedEntrust;//当前点击的委托订单

	/**
	 * Activity-level holders that getView assigns on every call. Each one is valid only for the
	 * row currently being bound.
	 */
	PositionHolder positionHolder;
	EntrustHolder entrustHolder;
	HistoryHolder historyHolder;

	@Override
	protected void setLayout() {
		setContentView(R.layout.virtual_trade);
	}

	/**
	 * Order matters here. Title views must exist before initData sets the title text and
	 * backgrounds, and the header buttons are found inside initData, so listeners are attached
	 * last.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		InitTitleViews();

		initData();

		SetButtonListener();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The owner block and edit icon appear only for the user's own portfolio when userType is
		// not 1. Data is then reloaded through refreshData, which may skip one reload (see
		// autoRefresh).
		if(UserManager.isCurrentUser(userId) && userType!=1)
		{
			myLayout.setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.VISIBLE);
		}else{
			myLayout.setVisibility(View.GONE);
			titleImage.setVisibility(View.GONE);
		}
		refreshData();
	}

	//初始化title控件
	private void InitTitleViews() {
		titleEditLayout=(RelativeLayout) findViewById(R.id.topTradeTitleLayout);
		titleImage=(ImageView) findViewById(R.id.titleImg);
		titleImage.setImageResource(R.drawable.groupedit);

		topDivider=findViewById(R.id.trade_top_divider);
		titleLayout=(RelativeLayout) findViewById(R.id.trade_virtual_title_layout);
		titleBackButton=(RelativeLayout) findViewById(R.id.trade_titleBackBtn);
		titleName=(TextView) findViewById(R.id.trade_titleName);
		titleShareButton=(RelativeLayout) findViewById(R.id.trade_titleShareBtn);
		// Also passed to the floating title popup. Its presence decides whether the polling tick
		// calls updateFloatingTitle.
		numTextLayout=(RelativeLayout) findViewById(R.id.numTextLayout);
	}

	//初始化数据
	private void initData() {
		// initRequest is inherited from the base activity. It supplies the portfolio id, owner id,
		// title and type that every later request reuses.
		requestId=initRequest.getId();
		userId=initRequest.getUserId();
		mainTitle=initRequest.getMainTitleName();
		userType=initRequest.getType();

		titleName.setText(mainTitle);
		// The same inflater is used later by the adapter for every row layout.
		inflater=LayoutInflater.from(this);

		//设置背景色
		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(this.getResColor(R.color.color_main_bg));// 设置加载更多控件的背景色

		//添加头部
		headerView=inflater.inflate(R.layout.header_virtual_trade, null);
		// Header views are looked up right after inflation, so their fields exist before the first
		// response tries to fill them.
		InitHeaderViews();
		// On older Android versions a header has to be added before setAdapter, which is why this
		// step comes first.
		listView.addHeaderView(headerView);

		adapter=new StockAdapter2();
		listView.setAdapter(adapter);
		// Touching the list starts the polling thread that keeps the floating title matched to the
		// first visible section.
		listView.setOnTouchListener(this);

		//设置背景色
		virtualLayout.setBackgroundColor(this.getResColor(R.color.color_profit_red_bg));
		titleLayout.setBackgroundColor(this.getResColor(R.color.color_profit_red_bg));
		topDivider.setBackgroundColor(this.getResColor(R.color.color_top_red_divider));

		//动态标题
		floatingTitleBar=new TopViewPopup(this, titleLayout,numTextLayout);
	}

	//初始化头部View
	private void InitHeaderViews() {
		myLayout=(LinearLayout) headerView.findViewById(R.id.myLayout);
		profitImage=(SmartImageView) headerView.findViewById(R.id.profitView);
		virtualLayout=(LinearLayout) headerView.findViewById(R.id.virtualLayout);
		monthRateText=(TextView) headerView.findViewById(R.id.monthRate);
		maxBackValueText=(TextView) headerView.findViewById(R.id.maxBackValue);
		winRateText=(TextView) headerView.findViewById(R.id.winRate);
		userRankingText=(TextView) headerView.findViewById(R.id.userRanking);
		totalRateText=(TextView) headerView.findViewById(R.id.totalRate);
		totalValueText=(TextView) headerView.findViewById(R.id.totalValue);
		usedValueText=(TextView) headerView.findViewById(R.id.usedValue);
		dayProfitText=(TextView) headerView.findViewById(R.id.dayProfit);
		positionText=(TextView) headerView.findViewById(R.id.position);
		periodText=(TextView) headerView.findViewById(R.id.period);
		monthTradeText=(TextView) headerView.findViewById(R.id.monthTrade);
		firstTradeText=(TextView) headerView.findViewById(R.id.firstTrade);
		lastTradeTimeText=(TextView) headerView.findViewById(R.id.lastTradeTime);
		sellButton=(Button) headerView.findViewById(R.id.sellBtn);
		cancelButton=(Button) headerView.findViewById(R.id.cancelBtn);
		searchButton=(Button) headerView.findViewById(R.id.searchBtn);
		buyButton=(Button) headerView.findViewById(R.id.buyBtn);
	}

	//设置按钮监听
	private void SetButtonListener() {
		//设置监听
		titleEditLayout.setOnClickListener(itemClickListener);
		titleBackButton.setOnClickListener(itemClickListener);
		titleShareButton.setOnClickListener(itemClickListener);
		buyButton.setOnClickListener(itemClickListener);
		sellButton.setOnClickListener(itemClickListener);
		cancelButton.setOnClickListener(itemClickListener);
		searchButton.setOnClickListener(itemClickListener);
	}

	//下拉刷新事件
	@Override
	protected void onRefresh() {
		// Pull-to-refresh repeats the full account request (request 53, the same one
		// requestAccountData sends) and restarts paging at page 1.
		pageIndex=1;
		ActivityRequestContext mRequestContext = new ActivityRequestContext();
		mRequestContext.setRequestID(53);
		mRequestContext.setUserId(userId);
		mRequestContext.setId(requestId);
		this.addRequestToRequestCache(mRequestContext);
	}

	//上拉加载更多
	@Override
	protected void onLoadMore() {
		// Load-more asks only for the next page of closed trades (request 106). updateViewData
		// appends the result.
		pageIndex++;
		ActivityRequestContext mRequestContext = new ActivityRequestContext();
		mRequestContext.setRequestID(106);
		mRequestContext.setId(requestId);
		mRequestContext.setCurPage(pageIndex);
		this.addRequestToRequestCache(mRequestContext);
	}

	/**
	 * Row taps are handled by listeners bound on row children, so this hook is left empty.
	 */
	@Override
	protected void onItemClick2(int position) {


	}

	@Override
	protected void refreshData() {
		// Own portfolios always reload. For others, a row click that cleared autoRefresh makes
		// this call skip once and set the flag back. Example: open a holding's detail and come
		// back; onResume calls here, nothing is requested, and the list keeps what it already
		// shows.
		if(autoRefresh || UserManager.isCurrentUser(userId)){
			pageIndex=1;
			requestAccountData();
		}else{
			autoRefresh=true;
		}
	}

	//请求账户信息
	private void requestAccountData(){
		// The response is parsed in updateViewData into the account figures plus the holding,
		// order and closed-trade lists.
		ActivityRequestContext mRequestContext = new ActivityRequestContext();
		mRequestContext.setRequestID(53);
		mRequestContext.setUserId(userId);
		mRequestContext.setId(requestId);
		this.addRequestToRequestCache(mRequestContext);
	}


	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		startRefreshThread();
		return false;
	}

	// 点击确认事件
	@Override
	public void onDialogClick() {
		// Runs when the cancel dialog is confirmed. It sends request 44 for the order remembered
		// in selectedEntrust, and the requestID 44 branch of updateViewData handles the reply.
		ActivityNavigator.requestInnerCodeWithDialog(44, selectedEntrust.getDelegateID());
	}


	@Override
	public void updateViewData(int requestID, String result) {

		// The base class sees the response first. Every branch below sits inside one try block, so
		// any parse or view error is printed and leaves the screen as it was.
		super.updateViewData(requestID, result);
		try {
			if (requestID == 53) {
				//返回账户信息
				Map map=ContestDataParser.parseContestData(result, userId);
				if (map!=null) {
					List<AccountData> accountList=(List<AccountData>) map.get("account");
					if (accountList!=null && accountList.size()>0) {
						// Only the first account entry is used. Percentage fields go through
						// appendPercent, and the month yield is also colored by
						// colorByPercentString.
						accountData=accountList.get(0);
						if (accountData!=null) {
							userName=accountData.getUserName();
							firstTradeText.setText(TextTrimUtil.trimAfterSpace(accountData.getFirstTradeTime()));
							maxBackValueText.setText(accountData.getEquity());
							if (accountData.getRanked().equals("0")) {
								userRankingText.setText("--");
							}else {
								userRankingText.setText(accountData.getRanked());
							}
							totalRateText.setText(accountData.getYieldView());
							totalValueText.setText(accountData.getTotalAssets());
							positionText.setText(StockFormatter.appendPercent(accountData.getPosition(), false));
							monthTradeText.setText(accountData.getMonthTradeNumber()+"次");
							winRateText.setText(StockFormatter.appendPercent(accountData.getWinRate(), false));
							periodText.setText(accountData.getAvgHoldingDay() + "天");
							monthRateText.setTextColor(StockFormatter.colorByPercentString(accountData.getMonthYield()));
							monthRateText.setText(StockFormatter.appendPercent(accountData.getMonthYield(), false));
							lastTradeTimeText.setText(TextTrimUtil.trimAfterSpace(accountData.getLastTradeTime()));
							dayProfitText.setText(accountData.getDayProfit());
							usedValueText.setText(accountData.getAvaliableAsset());
							titleName.setText(accountData.getGroupTitle());

							profitImage.setImageUrl(accountData.getYieldUrl());

							// The share link is kept only when the response has a non-empty one.
							if (!com.priroren.stock.tool.StringUtils.isEmpty(accountData.getShareUrl())) {
								shareUrl=accountData.getShareUrl();
							}
						}
					}

					// The three lists are replaced even when no account entry came back. Load more
					// is re-enabled after this full reload, since an earlier empty page may have
					// stopped it.
					positionList=(List<PositionStock>) map.get("stock");
					entrustList=(List<EntrustStock>) map.get("delegate");
					clearList=(List<ClearStock>) map.get("clear");

					enableLoadMore();
					adapter.notifyDataSetChanged();
				}

			}else if (requestID == 106) {
				//返回历史交易
				List<ClearStock> clearStockList= ContestDataParser.parseClearStockJson(result);

				// A non-empty page is appended to clearList, which must already hold the list from
				// an account response. A null or empty page ends paging through stopLoadMore.
				if (clearStockList!=null && clearStockList.size()>0) {
					clearList.addAll(clearStockList);
					stopRefreshing();
					adapter.notifyDataSetChanged();
				}else {
					stopLoadMore();
				}

			}else if (requestID==44) {
				//撤单
				UserData userData=ApiResponseParser.parseLoginResponse(result);
				if (userData!=null) {
					// A result of "1" counts as success and triggers a full account reload, so the
					// cancelled order drops out of the list. Success and failure both toast the
					// server's message.
					if (userData.getResult().equals("1")) {
						//撤单成功
						//请求持仓、委托、历史交易;
						ActivityRequestContext mRequestContext = new ActivityRequestContext();
						mRequestContext.setRequestID(53);
						mRequestContext.setUserId(userId);
						mRequestContext.setId(requestId);
						TradeVirtualActivity1.this.addRequestToRequestCache(mRequestContext);
						ToastTool.showToast(userData.getMessage());
					}else{
						//撤单失败
						ToastTool.showToast(userData.getMessage());
					}
				}
			}else if(requestID == 327){

				com.priroren.stock.data.entity.SubscribeResponse entity =
						com.priroren.stock.data.resolver.impl.SubscribeResolver
						.parseSubscribeResponse(result);

				if(entity != null){

					// A parsed subscribe response first reloads the portfolio, subject to the
					// autoRefresh rule. It then shows a dialog chosen by the response code.
					refreshData();

					com.priroren.stock.tool.DialogHelper.showDialogByCode(
							entity.getCode(),
							entity.getTitle(),
							entity.getContent(),
							entity.getUrl());

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the polling loop. run sees the change within about one 10 ms cycle and exits, and
		// the next list touch starts it again.
		running=false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(floatingTitleBar!=null)
		{
			// Dismissing here keeps the popup window from staying open after the activity is gone.
			floatingTitleBar.dismiss();
		}
	}



	//点击事件
	android.view.View.OnClickListener itemClickListener = new View.OnClickListener() {

		// Handles the title bar, the header buttons and the plan-info links inside rows. The
		// plan-info branches take the row entity from the view tag set in the bind methods.
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);

			int id = v.getId();

			// Only the owner can open the edit page; for anyone else the tap does nothing.
			if (id == R.id.topTradeTitleLayout) {
				//跳到修改组合信息

				if (UserManager.isCurrentUser(userId)) {

					ActivityRequestContext mContext=new ActivityRequestContext(-1);
					mContext.setTitle(titleName.getText().toString());
					mContext.setId(requestId);
					mContext.setType(0);
					TradeVirtualActivity1.this.moveNextActivity(GroupEditActivity.class, mContext);
				}
			} else if (id == R.id.trade_titleBackBtn) {
				TradeVirtualActivity1.this.finish();

			} else if (id == R.id.trade_titleShareBtn) {

				String groupId=userName;
				String monthYield=monthRateText.getText().toString();
				// Shows a toast whose wording depends on whether the portfolio belongs to the
				// current user.
				if (UserManager.isCurrentUser(userId)) {
					ToastTool.showToast("分享我的投资组合");
				}else {
					ToastTool.showToast("分享Ta的投资组合");
				}

			} else if (id == R.id.buyBtn) {

				// 买入，调到搜索页面

				moveNextActivity(LocalSearchActivity.class, true);
			} else if (id == R.id.sellBtn) {

				// 卖出，跳到交易页面
				ActivityRequestContext tradeQuesiteContext=new ActivityRequestContext(-1);
				// The header sell button opens the trade page with buy/sell type 1 and user trade
				// type 1, with no stock preset.
				tradeQuesiteContext.setBuySellType(1);
				tradeQuesiteContext.setUserTradeType(1);
				moveNextActivity(TradeActivity.class, tradeQuesiteContext);
			} else if (id == R.id.cancelBtn) {

				// 撤单
				ActivityRequestContext mContext=new ActivityRequestContext();
				mContext.setUserTradeType(1);
				moveNextActivity(TradeCancelActivity.class, mContext);
			} else if (id == R.id.searchBtn) {


				// 交易查询
				ActivityRequestContext requestContext=new ActivityRequestContext();
				requestContext.setUserTradeType(1);
				requestContext.setId(requestId);
				// Trade search receives the portfolio id, so it can query this portfolio.
				moveNextActivity(TradeSearchActivity.class,requestContext);

			} else if (id == R.id.positionPlanInfo) {

				// Clearing autoRefresh before leaving makes the return to this page skip one
				// reload (see refreshData).
				autoRefresh = false;
				PositionStock pStock = (PositionStock) v.getTag();

				// Entities whose isShow is false open a course detail page instead of the stock
				// position page.
				if (!pStock.isShow()) {
					CourseActions.openCourseDetail(
							TradeVirtualActivity1.this,
							pStock.getCourseID());
				} else {

					String userId = pStock.getUserId();
					// When userType is 1, an empty user id is sent to the position page; otherwise
					// the holding's own user id is sent.
					if (userType == 1) {
						userId = "";
					}

					// The third argument is 0 here for holdings and 1 in the closed-trade
					// branches.
					ActivityNavigator.openStockPositionIfValid(
							54, pStock.getListId(),
							0,
							pStock.getInnerCode(),
							pStock.getStockCode(),
							pStock.getStockName(),
							pStock.getStockMarket(), userId, true);

				}

			} else if (id == R.id.historyPlanInfo) {

				autoRefresh = false;
				ClearStock hStock = (ClearStock) v.getTag();
				// Closed trades use the page owner's id instead of a per-row user id.
				String userId = TradeVirtualActivity1.this.userId;
				if (userType == 1) {
					userId = "";
				}

				ActivityNavigator.openStockPositionIfValid(
						54, hStock.getListID(),
						1,
						hStock.getInnerCode(),
						hStock.getStockCode(),
						hStock.getStockName(),
						hStock.getStockMarket(), userId, true);

			}
		}
	};


	/**
	 * Shared by the row children set up in the bind methods. The branch is chosen by view id, and
	 * each branch casts the view tag to the entity type its bind method stored.
	 */
	View.OnClickListener buttonClickListener=new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id=v.getId();
			// The details button and the whole content area of a holding row both open the same
			// position page.
			if (id == R.id.detailsBtn || id == R.id.content_layout) {

				// 查看详情页面
				autoRefresh = false;
				PositionStock pStock = (PositionStock) v.getTag();
				if (!pStock.isShow()) {
					CourseActions.openCourseDetail(TradeVirtualActivity1.this, pStock.getCourseID());
				}else{
					String userId = pStock.getUserId();
					if (userType == 1) {
						userId = "";
					}
					ActivityNavigator.openStockPositionIfValid(
							54, pStock.getListId(),
							0,
							pStock.getInnerCode(),
							pStock.getStockCode(),
							pStock.getStockName(),
							pStock.getStockMarket(), userId, true);
				}

			} else if (id == R.id.historyDetailsBtn || id == R.id.history_content_layout) {

				// 详情页面
				autoRefresh = false;
				ClearStock hStock = (ClearStock) v.getTag();
				String userId = TradeVirtualActivity1.this.userId;
				if (userType == 1) {
					userId = "";
				}
				ActivityNavigator.openStockPositionIfValid(
						54, hStock.getListID(),
						1,
						hStock.getInnerCode(),
						hStock.getStockCode(),
						hStock.getStockName(),
						hStock.getStockMarket(), userId, true);

			} else if (id == R.id.sellBtn) {
				// 卖出操作,展示该持仓股票的五档行情

				PositionStock sStock = (PositionStock) v.getTag();
				// Builds a stock request for the holding. User trade type 1 is added only for the
				// owner's own portfolio when userType is not 1, and sell mode is always set.
				ActivityRequestContext aContext=ActivityRequestContextFactory.createStockRequest(-1, sStock.getInnerCode(), sStock.getStockCode(), sStock.getStockName(), sStock.getStockMarket());
				if (UserManager.isCurrentUser(userId) && userType!=1) {
					aContext.setUserTradeType(1);
				}
				aContext.setBuySellType(1);

				moveNextActivity(TradeActivity.class, aContext);

			} else if (id == R.id.buyBtn) {

				// 买入操作,展示该持仓股票的五档行情

				PositionStock aStock = (PositionStock) v.getTag();

				if (!aStock.isShow()) {
					CourseActions.openCourseDetail(TradeVirtualActivity1.this,
							aStock.getCourseID());
				} else {

					// Goes on only when UserManager.checkLoginTo returns false. The request is
					// then set to buy mode with type 4.
					if (!UserManager.checkLoginTo(
							TradeVirtualActivity1.this,
							1)) {

						ActivityRequestContext qContext = ActivityRequestContextFactory
								.createStockRequest(
										-1,
										aStock.getInnerCode(),
										aStock.getStockCode(),
										aStock.getStockName(),
										aStock.getStockMarket());
						if (UserManager.isCurrentUser(userId) && userType!=1) {
							qContext.setUserTradeType(1);
						}
						qContext.setBuySellType(0);
						qContext.setType(4);
						moveNextActivity(TradeActivity.class, qContext);
					}
				}

			} else if (id == R.id.stockLayout) {

				// 跳转到k线
				autoRefresh = false;
				// Holding rows keep the id R.id.stockLayout. Order and closed-trade rows renumber
				// the same layout to 14 and 15 in their bind methods, which is how the next two
				// branches tell the three row kinds apart.
				PositionStock dStock = (PositionStock) v.getTag();
				if (!dStock.isShow()) {
					CourseActions.openCourseDetail(TradeVirtualActivity1.this, dStock.getCourseID());
				} else {
					ActivityNavigator.moveToStockOrFundPlain(
							StockMarketUtil.toMarketId(dStock.getStockMarket()),
							dStock.getInnerCode(),
							dStock.getStockCode(),
							dStock.getStockName(),
							dStock.getStockMarket());
				}

			} else if (id == 15) {

				//跳转到k线图
				autoRefresh=false;
				ClearStock eStock=(ClearStock) v.getTag();

				ActivityNavigator.moveToStockOrFundPlain(
						StockMarketUtil.toMarketId(eStock.getStockMarket()),
						eStock.getInnerCode(),
						eStock.getStockCode(),
						eStock.getStockName(),
						eStock.getStockMarket());

			} else if (id == 14) {

				//跳转到k线图
				EntrustStock fStock=(EntrustStock) v.getTag();

				ActivityNavigator.moveToStockOrFundPlain(
						StockMarketUtil.toMarketId(fStock.getStockMarket()),
						fStock.getInnerCode(),
						fStock.getStockCode(),
						fStock.getStockName(),
						fStock.getStockMarket());

			} else if (id == R.id.cancelBtn) {

				// The order is remembered here so that onDialogClick, which runs after the user
				// confirms, knows which one to cancel.
				selectedEntrust = (EntrustStock) v.getTag();
				DialogHelper.showConfirmDialog("是否撤单?", true, "");

			} else if (id == R.id.position_tag_layout) {

				// A tag layout carries a tag only when its row has button text; otherwise the
				// layout is hidden and its tag is null.
				PositionStock bStock = (PositionStock) v.getTag();
				if (!bStock.isShow())
				{
					CourseActions.openCourseDetail(
							TradeVirtualActivity1.this, bStock.getCourseID());
				} else
				{
					LiveManager.moveToTextLive(TradeVirtualActivity1.this,userId,null,0);

				}

			} else if (id == R.id.history_tag_layout) {

				ClearStock cStock = (ClearStock) v.getTag();
				// Closed-trade tags always open the text live page for the page owner's userId.
				LiveManager.moveToTextLive(TradeVirtualActivity1.this,userId,null,0);

			}

		}
	};



	/**
	 * Synchronized on the activity, like the exit check in run. Setting running first means a
	 * touch keeps alive a thread that has not yet seen the stop. A thread that has already decided
	 * to exit sets refreshThread to null first, so a new one is started here.
	 */
	private synchronized void startRefreshThread(){
		running=true;
		if(refreshThread == null ||!refreshThread.isAlive()){
			refreshThread=new Thread(this);
			refreshThread.start();
		}
	}

	@Override
	public void run() {
		// Polls about every 10 ms until running is false. The check and the clearing of
		// refreshThread share the activity's lock with startRefreshThread.
		while(true){
			synchronized (this) {
				if (!running) {
					// The field is cleared only if it still points to this thread, so a reference
					// to a newer thread is kept.
					if (refreshThread == Thread.currentThread()) {
						refreshThread = null;
					}
					return;
				}
			}

			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// List and view reads must happen on the UI thread, so each tick posts the title
			// update there.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {//在UI线程运行
					if (numTextLayout!=null) {
						updateFloatingTitle();
					}

				}
			});
		}
	}

	/**
	 * Picks the section title from the type of the first visible data row. Example: the header
	 * sits at list position 0, with two orders and five holdings. First visible position 3 gives
	 * realVisible 2, which is type 1, so the popup shows 持仓(5) and the total market value.
	 */
	private void updateFloatingTitle() {
		if (floatingTitleBar!=null) {
			String numString="";
			String markString="";
			int firstVisible=listView.getFirstVisiblePosition();
			int realVisible=firstVisible-1;//实际可见位置=第一个可见位置减去头部位置

			if (adapter.getItemViewType(realVisible)==0) {
				if (entrustList!=null && entrustList.size()>0) {
					numString="当前委托("+entrustList.size()+")";
					markString="";
				}
			}else if (adapter.getItemViewType(realVisible)==1) {
				if (positionList!=null && positionList.size()>0) {
					numString="持仓("+positionList.size()+")";
					markString=accountData.getTotalMarketAssets();
				}
			}else if (adapter.getItemViewType(realVisible)==2) {
				// The closed-trade count here comes from accountData, not from clearList's size.
				numString="历史交易("+accountData.getClearTotal()+")";
				markString="";
			}

			// realVisible is -1 while the header is still the first visible row. In that case, or
			// while the activity is finishing, the popup is hidden.
			if (this.isFinishing() || realVisible==-1)
			{
				floatingTitleBar.dismiss();
			}else {
				floatingTitleBar.show(numString,markString);
			}
			if (realVisible==-1) {
				floatingTitleBar.dismiss();
			}
		}
	}



	//列表适配器
	class StockAdapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			// One row per counted order, holding and closed trade, in that order. Orders count
			// only when entrustCount allows them.
			return entrustCount()+positionCount()+clearCount();
		}

		@Override
		public Object getItem(int position) {
			// Rows are bound straight from the lists and clicks read view tags, so no item object
			// is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			int viewType;
			int entrustCount=entrustCount();
			int positionCount=positionCount();
			int clearCount=clearCount();

			// Example with 2 orders, 3 holdings and 4 closed trades: positions 0–1 give type 0,
			// 2–4 type 1, and 5–8 type 2. With no orders entrustCount-1 is -1, so position 0 goes
			// to holdings, or to closed trades when there are no holdings either.
			if (position<=(entrustCount-1)) {
				//前部分为委托
				viewType=0;
			}else if (position>=entrustCount && position<=(entrustCount+positionCount-1)) {
				//中间部分为持仓
				viewType=1;
			}else {
				//后半部分为历史交易
				viewType=2;
			}

			return viewType;
		}
		@Override
		public int getViewTypeCount() {
			// Three types make the ListView recycle a convertView only into a row of the same
			// kind, so the holder casts below match.
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type=getItemViewType(position);

			// New rows inflate their kind's layout and store a fresh holder as the view tag;
			// recycled rows fetch that holder back.
			if (convertView==null) {
				//没有初始化，需要findView
				switch (type) {
				case 0:
					//委托
					convertView=inflater.inflate(R.layout.cancelstockitem_, null);
					entrustHolder=new EntrustHolder();
					findEntrustViews(entrustHolder,convertView);
					convertView.setTag(entrustHolder);
					break;

				case 1:
					//持仓
					convertView=inflater.inflate(R.layout.sellstockitem_, null);
					positionHolder=new PositionHolder();
					findPositionViews(positionHolder,convertView);
					convertView.setTag(positionHolder);

					break;
				case 2:
					//历史交易
					convertView=inflater.inflate(R.layout.historystockitem_, null);
					historyHolder=new HistoryHolder();
					findHistoryViews(historyHolder,convertView);
					convertView.setTag(historyHolder);
					break;
				}

			}else {
				//初始化过就直接取tag
				switch (type) {
				case 0:
					//委托
					entrustHolder=(EntrustHolder) convertView.getTag();
					break;
				case 1:
					positionHolder=(PositionHolder) convertView.getTag();
					break;
				case 2:
					historyHolder=(HistoryHolder) convertView.getTag();
					break;
				}
			}


			//填充数据

			switch (type) {
			// Each bind method converts the adapter position into an index in its own list.
			case 0:
				//委托
				bindEntrustItem(entrustHolder, position);
				break;
			case 1:
				//持仓
				bindPositionItem(positionHolder,position);

				break;
			case 2:
				//历史交易
				bindHistoryItem(historyHolder,position);
				break;
			default:
				break;
			}

			return convertView;
		}
	}


	/**
	 * 持仓数量
	 * @return
	 */
	private int positionCount() {
		int count=0;
		if (positionList!=null) {
			count=positionList.size();
		}
		return count;
	}

	/**
	 * 委托数量
	 * @return
	 */
	private int entrustCount() {
		int count=0;

		if (entrustList!=null) {

			// Orders are counted when the loaded account is the current user's, or when no account
			// has loaded yet and userType is not 1. In every other case the count is zero, and
			// order rows are left out of the adapter and of the offsets used by the other bind
			// methods.
			if (accountData!=null && UserManager.isCurrentUser(accountData.getUserId())) {
				count=entrustList.size();
			}else if(userType!=1 && (accountData==null||UserManager.isCurrentUser(accountData.getUserId())) ){
				count=entrustList.size();
			}
		}
		return count;
	}

	/**
	 * 历史交易数量
	 * @return
	 */
	private int clearCount() {
		int count=0;
		if (clearList!=null) {
			count=clearList.size();
		}
		return count;
	}


	//委托
	private class EntrustHolder{

		/**
		 * Row area that bindEntrustItem renumbers to 14 so taps go to the order chart branch.
		 */
		LinearLayout stockLayout;
		TextView stockName;
		TextView stockCode;
		TextView operateText;
		TextView stateText;
		TextView priceValue;
		TextView stockNumValue;
		TextView tradeTimeValue;
		TextView freezeFundValue;
		RelativeLayout cancelLayout;
		View spaceLine;
		TextView priceLabel;
		TextView tradeTimeLabel;
		TextView stockNumLabel;
		TextView freezeFundLabel;


		/**
		 * Section header shown only on the first order row.
		 */
		RelativeLayout entrustNumLayout;
		TextView entrustNumText;
	};


	//持仓
	private class PositionHolder{
		LinearLayout contentLayout;
		LinearLayout stockLayout;
		TextView stockName;
		TextView stockCode;
		TextView profitText;
		TextView profitValue;
		TextView newValue;
		TextView stockNum;
		TextView stockCost;
		TextView newPrice;
		TextView positionNum;
		RelativeLayout sellLayout;
		RelativeLayout buyLayout;
		RelativeLayout detailsLayout;
		View spaceLine;
		TextView newPriceLabel;
		TextView newValueLabel;
		TextView positionNumLabel;
		TextView profitValueLabel;
		TextView stockCostLabel;
		TextView stockNumLabel;

		/**
		 * Section header shown only on the first holding row. It belongs to the row and is
		 * separate from the activity's numTextLayout field.
		 */
		RelativeLayout numTextLayout;
		TextView positionTitleNum;
		TextView marketValue;

		LinearLayout positionTagLayout;
		TextView positionTag;

		TextView planInfo;
	};


	//历史交易
	private class HistoryHolder{

		LinearLayout historyContentLayout;
		LinearLayout stockLayout;
		TextView stockName;
		TextView stockCode;
		TextView profitValue;
		TextView profit;
		TextView buyTotalValue;
		TextView sellTotalValue;
		RelativeLayout historyDetailsLayout;
		View spaceLine;
		TextView profitText;
		TextView buyTotalText;
		TextView profitValueText;
		TextView sellTotalText;

		/**
		 * Section header shown only on the first closed-trade row.
		 */
		RelativeLayout positionNumLayout;
		TextView positionNumText;

		LinearLayout historyTagLayout;
		TextView historyTag;

		TextView historyPlanInfo;

	};

	//绑定委托
	private void bindEntrustItem(EntrustHolder entrustHolder2, int position) {
		// Orders take the first adapter rows, so the adapter position indexes entrustList
		// directly.
		EntrustStock entrustStock=entrustList.get(position);

		if (entrustStock!=null) {
			if (position==0) {
				//第一条,出现总条数
				entrustHolder2.entrustNumLayout.setVisibility(View.VISIBLE);
				entrustHolder2.entrustNumText.setText("当前委托("+entrustList.size()+")");
			}else {
				entrustHolder2.entrustNumLayout.setVisibility(View.GONE);
			}
			entrustHolder2.stockName.setText(entrustStock.getStockName());
			entrustHolder2.stockCode.setText(entrustStock.getStockCode());
			entrustHolder2.priceValue.setText(entrustStock.getDelegateUnitPrice());
			entrustHolder2.stockNumValue.setText(entrustStock.getDelegateAmount());
			entrustHolder2.tradeTimeValue.setText(entrustStock.getDelegateTime());
			entrustHolder2.freezeFundValue.setText(entrustStock.getDelegateTotalPrice());
			//买入卖出
			entrustHolder2.operateText.setBackgroundColor(OrderFormatter.getDirectionColor(entrustStock.getDelegateType()));
			entrustHolder2.operateText.setText(OrderFormatter.getDirectionText(entrustStock.getDelegateType()));
			entrustHolder2.stateText.setText("(已报)");
			//撤单
			entrustHolder2.cancelLayout.setTag(entrustStock);
			// The remove-order area is tagged with its order so the cancelBtn branch can remember
			// it before asking for confirmation.
			entrustHolder2.cancelLayout.setOnClickListener(buttonClickListener);
			//stockID
			entrustHolder2.stockLayout.setId(14);
			//跳转到k线图
			entrustHolder2.stockLayout.setTag(entrustStock);
			// The id 14 set just before this sends the tap to the order chart branch of
			// buttonClickListener.
			entrustHolder2.stockLayout.setOnClickListener(buttonClickListener);
			//大字体
			if (isBigFont()) {
				// In large-font mode, labels and values are set to 11 (setTextSize(float) uses
				// sp).
				entrustHolder2.priceLabel.setTextSize(11.0F);
				entrustHolder2.tradeTimeLabel.setTextSize(11.0F);
				entrustHolder2.stockNumLabel.setTextSize(11.0F);
				entrustHolder2.freezeFundLabel.setTextSize(11.0F);
				entrustHolder2.operateText.setTextSize(11.0F);

				entrustHolder2.priceValue.setTextSize(11.0F);
				entrustHolder2.stockNumValue.setTextSize(11.0F);
				entrustHolder2.tradeTimeValue.setTextSize(11.0F);
				entrustHolder2.freezeFundValue.setTextSize(11.0F);
			}
		}

	}

	//绑定持仓
	private void bindPositionItem(PositionHolder positionHolder2, int position) {
		// Holdings follow the orders, so the order count is subtracted. With 2 orders, adapter
		// position 4 is positionList index 2.
		int realPosition=position-entrustCount();
		PositionStock positionStock=positionList.get(realPosition);

		// The first holding row, where position equals the order count, shows the holdings count
		// and accountData's total market value.
		if(position==entrustCount())//持仓第一条，出现总条数
		{
			positionHolder2.numTextLayout.setVisibility(View.VISIBLE);
			positionHolder2.positionTitleNum.setText("持仓("+positionList.size()+")");
			positionHolder2.marketValue.setText(accountData.getTotalMarketAssets());
		}else{
			positionHolder2.numTextLayout.setVisibility(View.GONE);
		}

		positionHolder2.stockName.setText(positionStock.getStockName());
		positionHolder2.stockCode.setText(positionStock.getStockCode());
		positionHolder2.profitValue.setTextColor(StockFormatter.colorByPercentString(positionStock.getFloatYield()));
		positionHolder2.profitValue.setText(StockFormatter.appendPercent(positionStock.getFloatYield(), false));
		positionHolder2.newValue.setText(positionStock.getMarketTotalPrice());
		positionHolder2.stockNum.setText(positionStock.getTodaySellAmount());
		positionHolder2.stockCost.setText(positionStock.getPerStockCost());
		positionHolder2.positionNum.setText(positionStock.getActionAmount());
		positionHolder2.newPrice.setTextColor(StockFormatter.colorByPercentString(positionStock.getNewPrice()));
		positionHolder2.newPrice.setText(StockFormatter.dashIfEmpty(positionStock.getNewPrice()));
		//分割线
		positionHolder2.spaceLine.setBackgroundColor(this.getResColor(R.color.color_main_bg));
		//卖出按钮
		if (UserManager.isCurrentUser(positionStock.getUserId())) {
			// Sell is offered only for holdings whose user id is the logged-in user's.
			positionHolder2.sellLayout.setVisibility(View.VISIBLE);
		}else {
			positionHolder2.sellLayout.setVisibility(View.GONE);
		}

		positionHolder2.sellLayout.setTag(positionStock);
		positionHolder2.sellLayout.setOnClickListener(buttonClickListener);


		// Rows with button text show a tag, styled blue when isShow is true and red otherwise.
		// When the tag is hidden its view tag is set to null, so a recycled row keeps no earlier
		// entity.
		if(!com.priroren.stock.tool.StringUtils.isEmpty(positionStock.getBtnText()))
		{
			if(positionStock.isShow())
			{
				positionHolder2.positionTag.setTextAppearance(this, R.style.base_blue_tag_long);
				positionHolder2.positionTag.setBackgroundResource(R.drawable.shape_tag_blue_edge);
			}else
			{
				positionHolder2.positionTag.setTextAppearance(this, R.style.base_red_tag_long);
				positionHolder2.positionTag.setBackgroundResource(R.drawable.shape_tag_red_edge);
			}

			positionHolder2.positionTag.setText(positionStock.getBtnText());
			positionHolder2.positionTagLayout.setVisibility(View.VISIBLE);
			positionHolder2.positionTagLayout.setTag(positionStock);
			positionHolder2.positionTagLayout.setOnClickListener(buttonClickListener);
		}
		else
		{
			positionHolder2.positionTagLayout.setVisibility(View.GONE);
			positionHolder2.positionTagLayout.setTag(null);
		}


		// Plan info goes to itemClickListener, while the other row parts use buttonClickListener.
		if(!com.priroren.stock.tool.StringUtils.isEmpty(positionStock.getPlanInfo())){
			positionHolder2.planInfo.setText(positionStock.getPlanInfo());
			positionHolder2.planInfo.setVisibility(View.VISIBLE);
			positionHolder2.planInfo.setTag(positionStock);
			positionHolder2.planInfo.setOnClickListener(itemClickListener);
		}else{
			positionHolder2.planInfo.setVisibility(View.GONE);
		}


		// Market code "22" hides the buy button; every other market value shows it.
		if ("22".equals(positionStock.getStockMarket())) {
			positionHolder2.buyLayout.setVisibility(View.GONE);
		}else {
			positionHolder2.buyLayout.setVisibility(View.VISIBLE);
		}

		positionHolder2.contentLayout.setTag(positionStock);
		positionHolder2.contentLayout.setOnClickListener(buttonClickListener);
		positionHolder2.buyLayout.setTag(positionStock);
		positionHolder2.buyLayout.setOnClickListener(buttonClickListener);
		positionHolder2.detailsLayout.setTag(positionStock);
		positionHolder2.detailsLayout.setOnClickListener(buttonClickListener);
		positionHolder2.stockLayout.setTag(positionStock);
		positionHolder2.stockLayout.setOnClickListener(buttonClickListener);

		//大字体
		if (isBigFont()) {
			positionHolder2.newPriceLabel.setTextSize(11.0F);
			positionHolder2.newValueLabel.setTextSize(11.0F);
			positionHolder2.positionNumLabel.setTextSize(11.0F);
			positionHolder2.profitValueLabel.setTextSize(11.0F);
			positionHolder2.stockCostLabel.setTextSize(11.0F);
			positionHolder2.stockNumLabel.setTextSize(11.0F);

			positionHolder2.newPrice.setTextSize(11.0F);
			positionHolder2.profitValue.setTextSize(11.0F);
			positionHolder2.newValue.setTextSize(11.0F);
			positionHolder2.stockNum.setTextSize(11.0F);
			positionHolder2.stockCost.setTextSize(11.0F);
			positionHolder2.positionNum.setTextSize(11.0F);
		}

	}

	//绑定历史交易
	private void bindHistoryItem(HistoryHolder historyHolder2, int position) {
		// Closed trades come last. With 2 orders and 3 holdings, adapter position 6 maps to
		// clearList index 1.
		int realPosition=position-entrustCount()-positionCount();
		ClearStock clearStock=clearList.get(realPosition);
		// The header on the first closed-trade row shows accountData's clear total, not
		// clearList's size.
		if(position==entrustCount()+positionCount())//历史交易第一条，出现总条数
		{
			historyHolder2.positionNumLayout.setVisibility(View.VISIBLE);
			historyHolder2.positionNumText.setText("历史交易("+accountData.getClearTotal()+")");
		}else{
			historyHolder2.positionNumLayout.setVisibility(View.GONE);
		}


		historyHolder2.stockName.setText(clearStock.getStockName());
		historyHolder2.stockCode.setText(clearStock.getStockCode());
		historyHolder2.profitValue.setTextColor(StockFormatter.colorByPercentString(clearStock.getYield()));
		historyHolder2.profitValue.setText(StockFormatter.appendPercent(clearStock.getYield(), false));
		historyHolder2.profit.setText(clearStock.getIncome());
		historyHolder2.buyTotalValue.setText(clearStock.getBuyAmountOfSettlement());
		historyHolder2.sellTotalValue.setText(clearStock.getSellAmountOfSettlement());
		//分割线
		historyHolder2.spaceLine.setBackgroundColor(this.getResColor(R.color.color_main_bg));

		// Unlike holding tags, closed-trade tags keep the layout's own styling and only change
		// text and visibility.
		if(!com.priroren.stock.tool.StringUtils.isEmpty(clearStock.getBtnText()))
		{
			historyHolder2.historyTag.setText(clearStock.getBtnText());
			historyHolder2.historyTagLayout.setVisibility(View.VISIBLE);
			historyHolder2.historyTagLayout.setTag(clearStock);
			historyHolder2.historyTagLayout.setOnClickListener(buttonClickListener);
		}
		else
		{
			historyHolder2.historyTagLayout.setVisibility(View.GONE);
			historyHolder2.historyTagLayout.setTag(null);
		}


		if(!com.priroren.stock.tool.StringUtils.isEmpty(clearStock.getPlanInfo())){
			historyHolder2.historyPlanInfo.setText(clearStock.getPlanInfo());
			historyHolder2.historyPlanInfo.setVisibility(View.VISIBLE);
			historyHolder2.historyPlanInfo.setTag(clearStock);
			historyHolder2.historyPlanInfo.setOnClickListener(itemClickListener);
		}else{
			historyHolder2.historyPlanInfo.setVisibility(View.GONE);
		}





		// The content area and the details button both lead to the closed-trade position page.
		historyHolder2.historyContentLayout.setTag(clearStock);
		historyHolder2.historyContentLayout.setOnClickListener(buttonClickListener);

		historyHolder2.historyDetailsLayout.setTag(clearStock);
		historyHolder2.historyDetailsLayout.setOnClickListener(buttonClickListener);

		//stockID
		historyHolder2.stockLayout.setId(15);
		//跳转到k线图
		historyHolder2.stockLayout.setTag(clearStock);
		// The id 15 set just before this sends taps to the closed-trade chart branch. The layout
		// keeps R.id.stockLayout only in holding rows.
		historyHolder2.stockLayout.setOnClickListener(buttonClickListener);
		//大字体
		if (isBigFont()) {
			historyHolder2.profitText.setTextSize(11.0F);
			historyHolder2.buyTotalText.setTextSize(11.0F);
			historyHolder2.profitValueText.setTextSize(11.0F);
			historyHolder2.sellTotalText.setTextSize(11.0F);

			historyHolder2.profit.setTextSize(11.0F);
			historyHolder2.buyTotalValue.setTextSize(11.0F);
			historyHolder2.sellTotalValue.setTextSize(11.0F);
			historyHolder2.profitValue.setTextSize(11.0F);
		}

	}







	//findViewById
	//委托
	private void findEntrustViews(EntrustHolder entrustHolder, View convertView) {
		// Runs only for freshly inflated rows, before bindEntrustItem renumbers stockLayout, so
		// the lookup by R.id.stockLayout still finds it.
		entrustHolder.stockLayout=(LinearLayout) convertView.findViewById(R.id.stockLayout);
		entrustHolder.stockName=(TextView) convertView.findViewById(R.id.stockName);
		entrustHolder.stockCode=(TextView) convertView.findViewById(R.id.stockCode);
		entrustHolder.operateText=(TextView) convertView.findViewById(R.id.opetate1);
		entrustHolder.stateText=(TextView) convertView.findViewById(R.id.state1);
		entrustHolder.priceValue=(TextView) convertView.findViewById(R.id.price);
		entrustHolder.stockNumValue=(TextView) convertView.findViewById(R.id.stockNum);
		entrustHolder.tradeTimeValue=(TextView) convertView.findViewById(R.id.tradeTime);
		entrustHolder.freezeFundValue=(TextView) convertView.findViewById(R.id.freezeFund);
		// The remove-order area is found under R.id.cancelBtn, the id whose branch in
		// buttonClickListener handles order rows. The header button with the same id goes to
		// itemClickListener instead.
		entrustHolder.cancelLayout=(RelativeLayout) convertView.findViewById(R.id.cancelBtn);
		entrustHolder.spaceLine=convertView.findViewById(R.id.spaceLine);
		entrustHolder.priceLabel=(TextView) convertView.findViewById(R.id.priceText);
		entrustHolder.tradeTimeLabel=(TextView) convertView.findViewById(R.id.tradeTimeText);
		entrustHolder.stockNumLabel=(TextView) convertView.findViewById(R.id.stockNumText);
		entrustHolder.freezeFundLabel=(TextView) convertView.findViewById(R.id.freezeFundText);
		entrustHolder.entrustNumLayout=(RelativeLayout) convertView.findViewById(R.id.entrustNumLayout);
		entrustHolder.entrustNumText=(TextView) convertView.findViewById(R.id.entrustNum);
	}

	//持仓
	private void findPositionViews(PositionHolder positionHolder, View convertView) {
		positionHolder.contentLayout=(LinearLayout) convertView.findViewById(R.id.content_layout);
		positionHolder.stockLayout=(LinearLayout) convertView.findViewById(R.id.stockLayout);
		positionHolder.stockName=(TextView) convertView.findViewById(R.id.stockName);
		positionHolder.stockCode=(TextView) convertView.findViewById(R.id.stockCode);
		positionHolder.profitText=(TextView) convertView.findViewById(R.id.profit);
		positionHolder.profitValue=(TextView) convertView.findViewById(R.id.profitValue);
		positionHolder.newValue=(TextView) convertView.findViewById(R.id.newValue);
		positionHolder.stockNum=(TextView) convertView.findViewById(R.id.stockNum);
		positionHolder.stockCost=(TextView) convertView.findViewById(R.id.stockCost);
		positionHolder.newPrice=(TextView) convertView.findViewById(R.id.newPrice);
		positionHolder.positionNum=(TextView) convertView.findViewById(R.id.positionNum);
		// sellLayout and buyLayout carry R.id.sellBtn and R.id.buyBtn, the ids buttonClickListener
		// matches for holding rows.
		positionHolder.sellLayout=(RelativeLayout) convertView.findViewById(R.id.sellBtn);
		positionHolder.buyLayout=(RelativeLayout) convertView.findViewById(R.id.buyBtn);
		positionHolder.detailsLayout=(RelativeLayout) convertView.findViewById(R.id.detailsBtn);
		positionHolder.spaceLine=convertView.findViewById(R.id.spaceLine);
		positionHolder.newPriceLabel=(TextView) convertView.findViewById(R.id.newPriceText);
		positionHolder.newValueLabel=(TextView) convertView.findViewById(R.id.newValueText);
		positionHolder.positionNumLabel=(TextView) convertView.findViewById(R.id.positionNumText);
		positionHolder.profitValueLabel=(TextView) convertView.findViewById(R.id.profitValueText);
		positionHolder.stockCostLabel=(TextView) convertView.findViewById(R.id.stockCostText);
		positionHolder.stockNumLabel=(TextView) convertView.findViewById(R.id.stockNumText);
		positionHolder.numTextLayout=(RelativeLayout) convertView.findViewById(R.id.numTextLayout);
		positionHolder.positionTitleNum=(TextView) convertView.findViewById(R.id.positionTitleNum);
		positionHolder.marketValue=(TextView) convertView.findViewById(R.id.marketValue);
		positionHolder.positionTagLayout=(LinearLayout) convertView.findViewById(R.id.position_tag_layout);
		positionHolder.positionTag=(TextView) convertView.findViewById(R.id.position_tag);
		// planInfo carries R.id.positionPlanInfo, which itemClickListener matches.
		positionHolder.planInfo=(TextView) convertView.findViewById(R.id.positionPlanInfo);
	}

	//历史交易
	private void findHistoryViews(HistoryHolder historyHolder, View convertView) {
		historyHolder.historyContentLayout=(LinearLayout) convertView.findViewById(R.id.history_content_layout);
		historyHolder.stockLayout=(LinearLayout) convertView.findViewById(R.id.stockLayout);
		historyHolder.stockName=(TextView) convertView.findViewById(R.id.stockName);
		historyHolder.stockCode=(TextView) convertView.findViewById(R.id.stockCode);
		historyHolder.profitValue=(TextView) convertView.findViewById(R.id.profitValue);
		historyHolder.profit=(TextView) convertView.findViewById(R.id.profit);
		historyHolder.buyTotalValue=(TextView) convertView.findViewById(R.id.buyTotalValue);
		historyHolder.sellTotalValue=(TextView) convertView.findViewById(R.id.sellTotalValue);
		historyHolder.historyDetailsLayout=(RelativeLayout) convertView.findViewById(R.id.historyDetailsBtn);
		historyHolder.spaceLine=convertView.findViewById(R.id.spaceLine);
		historyHolder.profitText=(TextView) convertView.findViewById(R.id.profitText);
		historyHolder.buyTotalText=(TextView) convertView.findViewById(R.id.buyTotalValueText);
		historyHolder.profitValueText=(TextView) convertView.findViewById(R.id.profitValueText);
		historyHolder.sellTotalText=(TextView) convertView.findViewById(R.id.sellTotalValueText);
		// The closed-trade section header is looked up under its own hPositionNum ids.
		historyHolder.positionNumLayout=(RelativeLayout) convertView.findViewById(R.id.hPositionNumLayout);
		historyHolder.positionNumText=(TextView) convertView.findViewById(R.id.hPositionNum);
		historyHolder.historyTagLayout=(LinearLayout) convertView.findViewById(R.id.history_tag_layout);
		historyHolder.historyTag=(TextView) convertView.findViewById(R.id.history_tag);
		// historyPlanInfo is matched by the historyPlanInfo branch of itemClickListener.
		historyHolder.historyPlanInfo=(TextView) convertView.findViewById(R.id.historyPlanInfo);
	}
}
