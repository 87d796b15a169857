/*
 * Shows a simulated fund account as one list: a header with account totals, then rows in three
 * sections in a fixed order (pending delegate orders, held fund positions, cleared history).
 * onResume calls refreshData, which resets to page 1 and sends request 201. updateViewData parses
 * the reply, and bindAccountInfo fills the header and replaces all three lists. Scrolling to the
 * end sends request 208, whose reply replaces the history list on page 1 or is appended to it on
 * later pages. HomeListAdapter maps each flat row position onto the three lists by their sizes, so
 * any change to a list must be followed by notifyDataSetChanged. Touching the list starts a
 * polling thread that keeps a floating section title in step with the first visible row, and
 * onStop ends that thread.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ClearStock;
import com.priroren.stock.data.entity.EntrustStock;
import com.priroren.stock.data.entity.FundAccountResponse;
import com.priroren.stock.data.entity.FundClearListResponse;
import com.priroren.stock.data.entity.FundPositionItemData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.PositionStock;
import com.priroren.stock.data.entity.ShareTypeEnum;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.OrderFormatter;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.FundJsonResolver;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.DialogHelper;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.ui.component.SelectPopup;
import com.priroren.stock.ui.component.TopViewPopup;

import java.util.ArrayList;
import java.util.List;

/** 基金模拟账户列表页面（委托、持仓、历史） */
public class FundVirtualHomeActivity extends com.priroren.stock.activity.basic.SystemBasicListActivity implements OnClickListener, OnTouchListener, Runnable {

	private RelativeLayout floatLayout;
	private RelativeLayout titleBackLayout;
	private RelativeLayout titleShareLayout;
	private View topDivider;
	private RelativeLayout titleLayout;
	private TextView titleNameText;
	private TextView titleRightText;
	private ImageView titleImage;
	/**
	 * Popup laid over floatLayout that names the section at the top of the list;
	 * updateFloatingTitle shows or dismisses it, and onDestroy dismisses it.
	 */
	private TopViewPopup floatingTitle;
	/**
	 * Built again on each tap of the share button; sharePopupListener dismisses it before acting
	 * on the choice.
	 */
	com.priroren.stock.ui.component.SelectPopup sharePopup;

	private ImageView leftIcon;
	private ImageView rightIcon;
	private LayoutInflater inflater;

	private View headerView;
	private View headerContainer;
	private View goBuyInView;
	private View goTradeRecordView;
	private View goDataAnalyzeView;
	private TextView totalAssetsText;
	private TextView totalProfitText;
	private TextView positionValueText;

	private View wayValueTab;
	private TextView wayValueText;
	private TextView monetaryFundText;
	private TextView profitLossText;

	private View guideButton;
	private View tipsContainer;
	private TextView tipsText;

	private View selectLayout;
	private TextView commonSelectText;
	private TextView superSelectText;
	private View bottomContainer;

	/**
	 * History page to request next. refreshData resets it to 1 and onLoadMore raises it. A reply
	 * with a request code other than 201 or 208 lowers it again while it is above 1.
	 */
	private int pageIndex = 1;
	/**
	 * Written on the UI thread (onStop, startPolling) and read by the polling thread; volatile
	 * makes the unsynchronized write in onStop visible to the loop.
	 */
	private volatile boolean polling = true;
	/**
	 * Thread currently running run(); that thread sets it back to null as it exits, so
	 * startPolling knows to create a new one.
	 */
	private Thread pollThread;
	/**
	 * Page number passed in by the caller; only page 1 shows bottomContainer.
	 */
	private int curPage;

	//基金账户信息
	private String fundCode;
	private String fundId;
	private String parentId;
	private String accountId;
	private String userId;
	/**
	 * Position and history profit totals as strings from the server, shown in the section headers.
	 */
	private String totalProfit;
	private String clearTotalProfit;
	/**
	 * Server-side count of cleared entries. The history list is paged, so it can be larger than
	 * clearStockItems.size().
	 */
	private String clearStockCount;
	private String mainTitle;

	//分享内容
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareUserId;
	private int    shareType;

	/**
	 * The three lists behind the adapter. bindAccountInfo replaces all of them; request 208
	 * replaces or extends only clearStockItems.
	 */
	private List<FundPositionItemData> positionItems;
	private List<EntrustStock> delegateItems;
	private List<FundCompoundData> clearStockItems;

	/**
	 * Order chosen for cancellation by the cancel button; read later by onDialogClick once the
	 * user confirms.
	 */
	private EntrustStock selectedDelegate;
	private HomeListAdapter adapter;
	/**
	 * Chooses how bindDelegateItem fills the operation label and status. The default of 1 is
	 * overwritten from initRequest in initData.
	 */
	private int tradeType = 1;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, because initData styles and attaches the views that
		// initViews looks up.
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_virtual_home);
	}

	@Override
	protected void onResume() {
		// Reloads on every return to the screen, so orders and positions changed on other screens
		// appear here.
		super.onResume();

		if(UserManager.isCurrentUser(userId)) {
			headerContainer.setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.GONE);
		}else{
			headerContainer.setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.GONE);
		}

		// curPage is read again from initRequest to set bottomContainer visibility before the
		// reload.
		curPage=initRequest.getCurPage();
		if(curPage == 1){
			bottomContainer.setVisibility(View.VISIBLE);
		}else{
			bottomContainer.setVisibility(View.GONE);
		}
		refreshData();
	}

	/**
	 * Views in the activity layout are found on the activity. The list header is inflated on its
	 * own, so its children are found on headerView. Every clickable view routes to this activity's
	 * onClick.
	 */
	private void initViews(){
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleImage = (ImageView) findViewById(R.id.titleImg);
		topDivider = findViewById(R.id.fund_top_divider);
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		titleBackLayout = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		titleRightText = (TextView) findViewById(R.id.tv_titleRight);
		titleShareLayout = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
		floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);
		selectLayout = findViewById(R.id.selectLayout);
		commonSelectText = (TextView) findViewById(R.id.tv_select_common);
		superSelectText = (TextView) findViewById(R.id.tv_select_super);
		bottomContainer = findViewById(R.id.bottom_container);

		inflater = LayoutInflater.from(this);

		// Inflated with no parent; it becomes part of the list only when initData calls
		// addHeaderView.
		headerView =  inflater.inflate(R.layout.header_fund_home,null);
		//头部-基金账户信息
		headerContainer =  headerView.findViewById(R.id.header_fund_container);
		goBuyInView =  headerView.findViewById(R.id.go_buy_in);
		goTradeRecordView = headerView.findViewById(R.id.go_trade_record);
		goDataAnalyzeView = headerView.findViewById(R.id.go_data_analyze);
		totalAssetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
		totalProfitText = (TextView) headerView.findViewById(R.id.tv_sum_profit);
		positionValueText =	(TextView)headerView.findViewById(R.id.tv_position_value);
		wayValueTab = headerView.findViewById(R.id.tab_way_value);
		wayValueText =(TextView)headerView.findViewById(R.id.tv_way_value);
		monetaryFundText = (TextView)headerView.findViewById(R.id.tv_monetary_fund);
		profitLossText	= (TextView)headerView.findViewById(R.id.tv_profit_loss);
		guideButton = headerView.findViewById(R.id.btn_fund_guide);
		tipsContainer = headerView.findViewById(R.id.tipsLayout);
		tipsText = (TextView) headerView.findViewById(R.id.tv_tips);

		titleNameText.setOnClickListener(this);
		titleBackLayout.setOnClickListener(this);
		titleShareLayout.setOnClickListener(this);
		goBuyInView.setOnClickListener(this);
		goTradeRecordView.setOnClickListener(this);
		goDataAnalyzeView.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
		commonSelectText.setOnClickListener(this);
		superSelectText.setOnClickListener(this);
		tipsContainer.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		bottomContainer.setOnClickListener(this);
	}

	/**
	 * True while the last bound position row is the empty-state hint. While it is true, onLoadMore
	 * stops the footer and the buy, sell, transform and details buttons do nothing.
	 */
	private boolean hintActive;
	private void initData(){
		hintActive = false;
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(this.getResColor(R.color.transparent));
		listView.setDivider(null);
		titleLayout.setBackgroundResource(R.drawable.fund_home_title_bg);
		titleNameText.setTextColor(getResColor(R.color.color_white));
		titleImage.setImageResource(R.drawable.icon_fund_title_revise);
		leftIcon.setImageResource(R.drawable.icon_arrow_left);
		rightIcon.setImageResource(R.drawable.titlebar_white_moreicon);
		rightIcon.setVisibility(View.VISIBLE);
		titleRightText.setVisibility(View.GONE);
		topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));

		// The account, user and title come from the request that opened the screen. accountId is
		// later sent as "aid" with both data requests.
		parentId = initRequest.getParentId();
		accountId = initRequest.getId();
		userId = initRequest.getUserId();
		fundId = initRequest.getFid();
		mainTitle = initRequest.getMainTitleName();
		tradeType = initRequest.getUserTradeType();
		curPage = initRequest.getCurPage();
		if(curPage == 1){
			bottomContainer.setVisibility(View.VISIBLE);
		}else{
			bottomContainer.setVisibility(View.GONE);
		}
		if (StringUtils.isEmpty(accountId)) {
			titleImage.setVisibility(View.GONE);
		} else {
			titleImage.setVisibility(View.GONE);
		}

		// Empty lists make the adapter count 0 until the first reply arrives.
		positionItems = new ArrayList<FundPositionItemData>();
		delegateItems = new ArrayList<EntrustStock>();
		clearStockItems = new ArrayList<FundCompoundData>();

		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
		headerView.setVisibility(View.VISIBLE);
		// The header is added before setAdapter, which older ListView versions require. It takes
		// list position 0, so adapter rows start at list position 1.
		listView.addHeaderView(headerView);

		adapter = new HomeListAdapter();
		listView.setAdapter(adapter);
		// onTouch returns false, so the list still receives the touch and scrolls normally.
		listView.setOnTouchListener(this);
		floatingTitle = new TopViewPopup(this, titleLayout, floatLayout,1);

	}

	/**头部刷新前触发*/
	@Override
	protected void onRefresh() {
		refreshData();
	}

	/**底部加载更多触发*/
	@Override
	protected void onLoadMore() {
		// With only the hint row shown there is nothing to page through, so the footer is stopped
		// instead of requesting another page.
		if(hintActive){
			stopLoadMore();
		}else{
			// The page number is raised before the request. updateViewData lowers it again when a
			// reply with another request code arrives.
			pageIndex++;
			requestMoreData();
		}
	}

	@Override
	protected void onItemClick2(int arg2) {

	}

	@Override
	protected void refreshData() {
		// Resetting to 1 matters: the 208 handler treats page 1 as a replacement of the history
		// list and later pages as additions.
		pageIndex = 1;
		requestAccountData();
	}


	/**
	 * Sends request 208 for one history page of 20, identified by the opening request's id, the
	 * portfolio fid and the current pageIndex.
	 */
	private void requestMoreData(){
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("aid", initRequest.getId()));
		keyValueDatas.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		keyValueDatas.add(new KeyValueData("page", pageIndex + ""));
		keyValueDatas.add(new KeyValueData("pagesize", "20"));
		ActivityRequestContext params = new ActivityRequestContext();
		params.setRequestID(208);
		params.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(params);
	}

	/**
	 * Sends request 201 for the full account with the same parameters. Because refreshData has
	 * just set pageIndex to 1, the page value sent is always "1".
	 */
	private void requestAccountData(){
		List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
		keyValueDatas.add(new KeyValueData("aid", accountId));
		keyValueDatas.add(new KeyValueData("fid", FundNavigator.portfolioFid));
		keyValueDatas.add(new KeyValueData("page", pageIndex + ""));
		keyValueDatas.add(new KeyValueData("pagesize", "20"));
		ActivityRequestContext params = new ActivityRequestContext();
		params.setRequestID(201);
		params.setKeyValueDatas(keyValueDatas);
		addRequestToRequestCache(params);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		startPolling();
		return false;
	}

	/**
	 * Handles the choices in the share popup. The first choice only closes it; the second opens
	 * the portfolio editor for this account with its title and fund id.
	 */
	private View.OnClickListener sharePopupListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sharePopup.dismiss();
			switch (v.getId()) {
			case R.id.btn_pop_select1:
				break;
			case R.id.btn_pop_select2:

				FundNavigator.openPortfolioEdit(0, accountId, mainTitle, fundId);
				break;
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag makes run() return at its next check, about 10 ms later at most.
		polling = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// floatingTitle is created in initData, so the null check covers a screen destroyed before
		// that point.
		if (floatingTitle != null) {
			floatingTitle.dismiss();
		}
	}
	@Override
	public void onDialogClick() {
		// Sends request 44 with the delegate id of the order stored when its cancel control was
		// tapped; selectedDelegate must be set first.
		ActivityNavigator.requestInnerCodeWithDialog(44, selectedDelegate.getDelegateID());
	}

	@Override
	public void updateViewData(int requestCode, String content) {
		// The base class sees every reply first; this method then acts only on request codes 201
		// and 208.
		super.updateViewData(requestCode, content);
		if (requestCode == 201) {

			FundAccountResponse dataBody = CommonResponseParser.fromJson2(content, FundAccountResponse.class);
			if (dataBody != null) {
				// The share fields change only when title, content and url are all non-empty;
				// otherwise the previous share values stay.
				if ((!StringUtils.isEmpty(dataBody.getShareTitle())) && (!StringUtils.isEmpty(dataBody.getShareContent())) && (!StringUtils.isEmpty(dataBody.getShareUrl()))) {
					shareTitle = dataBody.getShareTitle();
					shareContent = dataBody.getShareContent();
					shareUrl = dataBody.getShareUrl();
					shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
					// Without a logged-in user the share user id is an empty string.
					shareUserId = UserManager.isLoggedIn() ? UserManager.getUserId() : "";
				}
				bindAccountInfo(dataBody);
				adapter.notifyDataSetChanged();
			}

		} else if (requestCode == 208) {
			FundClearListResponse fundClearList = FundJsonResolver.parseFundClearList(content);
			if (fundClearList != null) {
				// An empty or missing page ends paging. On page 1 it also empties the history
				// list, so no old rows remain after a refresh.
				if ((fundClearList.getClearStockList() == null) || (fundClearList.getClearStockList().size() <= 0)) {
					if (pageIndex == 1) {
						clearStockItems.clear();
					}
					stopLoadMore();
				} else {
					if (pageIndex == 1) {
						refreshListView.setVisibility(View.VISIBLE);
						// Page 1 replaces the list with the reply's list and turns paging back on.
						clearStockItems = fundClearList.getClearStockList();
						enableLoadMore();
					} else {
						stopLoadMore();
						// On later pages the first new entry has its subtitle cleared before the
						// page is appended to the existing history rows.
						fundClearList.getClearStockList().get(0).setSubTitle("");
						clearStockItems.addAll(fundClearList.getClearStockList());
					}
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			// Undoes the increment made by onLoadMore. For example, if page 3 was requested and a
			// reply with another code arrives, pageIndex returns to 2, so the next load more asks
			// for page 3 again.
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
	}

	/**
	 * Copies the account reply into the header views and the fields used by the section headers,
	 * then replaces the three row lists.
	 */
	private void bindAccountInfo(FundAccountResponse response){
		// 基金账户数据
		fundCode = response.getFundCode();
		totalProfit = response.getTotalProfit();
		clearTotalProfit = response.getClearTotalProfit();
		clearStockCount = response.getClearStockListCount();
		// 设置列表内容，例如设置标题、头部等
		if (!StringUtils.isEmpty(response.getTitle())) {
			mainTitle = response.getTitle();
		} else {
			// Fallback title used when the reply carries none.
			mainTitle = "基金模拟账户";
		}
		titleNameText.setText(mainTitle);
		// 根据返回的返回参数设置内容
		if ("1".equals(parentId)) {
			titleImage.setVisibility(View.VISIBLE);
		} else if ("0".equals(parentId)) {
			titleImage.setVisibility(View.GONE);
		} else {
			titleImage.setVisibility(View.GONE);
		}

		// The tips bar appears only with a non-empty delegate hint; tapping it opens the trade
		// record.
		if(!StringUtils.isEmpty(response.getDelegateHint())){
			tipsText.setText(response.getDelegateHint());
			tipsContainer.setVisibility(View.VISIBLE);
		}else{
			tipsContainer.setVisibility(View.GONE);
		}


		totalAssetsText.setText(response.getTotalAssets());
		// The header profit reads as the profit followed by the percentage in brackets, both
		// passed through StockFormatter.stripPlusSign.
		totalProfitText.setText(StockFormatter.stripPlusSign(response.getProfitLoss()) + " (" + StockFormatter.stripPlusSign(response.getIncomePercent()) + ")");
		positionValueText.setText(response.getTotalMarketAssets());

		// The way-value tab hides for an empty value, "0" or "0.00". These are string checks, so
		// "0.0" would still show the tab.
		if(StringUtils.isEmpty(response.getTotalWayValue())||"0".equals(response.getTotalWayValue())||"0.00".equals(response.getTotalWayValue())){
			wayValueTab.setVisibility(View.GONE);
		}else{
			wayValueText.setText(response.getTotalWayValue());
			wayValueTab.setVisibility(View.VISIBLE);
		}

		monetaryFundText.setText(response.getMoneyFundProfit());
		profitLossText.setText(StockFormatter.stripPlusSign(response.getProfitLoss()) + " (" + StockFormatter.stripPlusSign(response.getIncomePercent()) + ")");


		// Missing lists become empty lists, so the size() calls below are safe.
		delegateItems = response.getDelegateList() != null ? response.getDelegateList() : new ArrayList<EntrustStock>();
		positionItems = response.getFundPositionItemDataList() != null ? response.getFundPositionItemDataList() : new ArrayList<FundPositionItemData>();
		clearStockItems = response.getClearStockList() != null ? response.getClearStockList() : new ArrayList<FundCompoundData>();

		// Sum of the three section sizes; zero means the account has nothing to show.
		int countSum = positionItems.size() + clearStockItems.size() + delegateItems.size();

		if(countSum == 0){
			refreshListView.setVisibility(View.VISIBLE);
			// With every section empty, one position item built from the reply's hint is added so
			// the list still has a row. bindPositionItem shows it as empty-state text when its
			// data type is "nullDataType".
			positionItems.add(new FundPositionItemData(response.getHint()));

		}else{
			refreshListView.setVisibility(View.VISIBLE);
		}
		// Paging is turned back on after each account reload.
		enableLoadMore();

		adapter.notifyDataSetChanged();

	}




	/**
	 * Synchronized with run(), so setting the flag and checking the thread happen together. A
	 * touch while the loop runs only sets the flag; a new thread starts only when none is alive.
	 */
	private synchronized void startPolling() {
		polling = true;
		if (pollThread == null || !pollThread.isAlive()) {
			pollThread = new Thread(this);
			pollThread.start();
		}
	}

	@Override
	public void run() {
		while (true) {
			// The flag check and the clearing of pollThread run under the same lock as
			// startPolling, so a touch arriving while the thread exits either keeps the loop going
			// or finds no live thread and starts a new one.
			synchronized (this) {
				if (!polling) {
					// A thread clears the field only if it is still the one stored there, so it
					// never erases a newer thread.
					if (pollThread == Thread.currentThread()) {
						pollThread = null;
					}
					return;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt is only logged; the loop carries on and still checks the flag.
				ThrowableExtension.printStackTrace(e);
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The update runs on the UI thread because it reads the list and changes the
					// popup.
					if (floatLayout != null) {
						updateFloatingTitle();
					}
				}
			});
		}
	}

	/**
	 * Picks the title of the section that owns the first visible row and shows it in the floating
	 * popup. The popup is hidden while the list header is visible.
	 */
	private void updateFloatingTitle() {
		if (floatingTitle != null) {
			String mFirstTypeTitle = "";
			String mSecondTypeTitle = "";
			String mThirdTypeTitle = "盈亏：";
			// One is subtracted because the list header takes list position 0. For example, first
			// visible 0 gives -1 (header visible, popup hidden), and first visible 1 gives adapter
			// row 0.
			int position = listView.getFirstVisiblePosition() - 1;
			// For position -1 the type is still computed, but the popup is dismissed below, so the
			// chosen titles are not used.
			int type = adapter.getItemViewType(position);
			switch (type) {
				case 0:
					// Delegate and position titles count their lists; the history title uses the
					// server count, since history is loaded page by page.
					mFirstTypeTitle = "当前委托(" + delegateItems.size() + ")";
					mSecondTypeTitle = "";
					mThirdTypeTitle = "盈亏：";
					break;
				case 1:
					mFirstTypeTitle = "持仓基金(" + positionItems.size() + ")";
					mSecondTypeTitle = "";
					// A null third title is passed for positions and history, while delegates get
					// the profit label.
					mThirdTypeTitle = null;
					break;
				case 2:
					mFirstTypeTitle = "历史交易(" + clearStockCount + ")";
					mSecondTypeTitle = "";
					mThirdTypeTitle = null;
					break;
				default:
					mFirstTypeTitle = "";
					mSecondTypeTitle = "";
					break;
			}
			// The popup is also hidden once the activity is finishing, so it is not shown over a
			// closing screen.
			if (this.isFinishing() || position == -1) {
				floatingTitle.dismiss();
			} else {
				floatingTitle.showWithTip(mFirstTypeTitle, mSecondTypeTitle, mThirdTypeTitle);
			}
			if (position == -1) {
				floatingTitle.dismiss();
			}
		}
	}

	/**
	 * The count helpers treat a null list as empty; the adapter uses them for every position
	 * mapping.
	 */
	private int getDelegateCount() {
		return delegateItems != null ? delegateItems.size() : 0;
	}
	private int getPositionCount() {
		return positionItems != null ? positionItems.size() : 0;
	}
	private int getClearCount() {
		return clearStockItems != null ? clearStockItems.size() : 0;
	}

	/**
	 * Rows form one flat range: delegates at [0, d), positions at [d, d+p), history at [d+p,
	 * d+p+c). For example, with d=2, p=3 and c=4 the count is 9, row 4 is positionItems[2] and row
	 * 6 is clearStockItems[1].
	 */
	class HomeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (getDelegateCount() + getPositionCount() + getClearCount());
		}

		@Override
		public Object getItem(int position) {
			// No item objects are returned; each bind method reads its list directly by the mapped
			// index.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Three view types make ListView recycle a row only into a row of the same section, so
			// the tag cast in getView matches the layout.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			int delegateCount = getDelegateCount();
			int positionCount = getPositionCount();
			int clearCount = getClearCount();

			// With the example d=2 and p=3: rows 0–1 give type 0, rows 2–4 give type 1, and 5
			// onward give type 2.
			if (position <= (delegateCount - 1)) {
				return 0;
			} else if ((position >= delegateCount)
					&& position <= (delegateCount + positionCount - 1)) {
				return 1;
			} else {
				return 2;
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);

			if (convertView == null) {
				switch (type) {
					case 0:
						convertView = inflater.inflate(
								R.layout.item_fund_home_delegate, null);
						// Holders are kept in activity fields and used at once by the bind call
						// below, so the fields only refer to the row most recently bound.
						delegateHolder = new DelegateHolder();
						findDelegateViews(delegateHolder, convertView);
						convertView.setTag(delegateHolder);
						break;
					case 1:
						convertView = inflater.inflate(
								R.layout.item_fund_home_position, null);
						positionHolder = new PositionHolder();
						findPositionViews(positionHolder, convertView);
						convertView.setTag(positionHolder);
						break;
					case 2:
						convertView = inflater.inflate(
								R.layout.item_fund_home_history, null);
						historyHolder = new HistoryHolder();
						findHistoryViews(historyHolder, convertView);
						convertView.setTag(historyHolder);
						break;

					default:
						break;
				}
			} else {
				switch (type) {

					case 0:
						delegateHolder = (DelegateHolder) convertView.getTag();
						break;

					case 1:
						positionHolder = (PositionHolder) convertView.getTag();
						break;

					case 2:
						historyHolder = (HistoryHolder) convertView.getTag();
						break;

					default:
						break;
				}

			}

			switch (type) {
				case 0:
					bindDelegateItem(delegateHolder, position);
					break;

				case 1:
					bindPositionItem(positionHolder, position);
					break;

				case 2:
					bindHistoryItem(historyHolder, position);
					break;

				default:
					break;
			}

			return convertView;
		}
	}


	/**
	 * Holder fields shared by getView; their value is only meaningful during the getView call that
	 * set them.
	 */
	DelegateHolder delegateHolder;
	PositionHolder positionHolder;
	HistoryHolder historyHolder;
	/**
	 * View references for one delegate row. entrustNumLayout is the section header, shown only on
	 * the first delegate row.
	 */
	private class DelegateHolder {
		LinearLayout titleContainer;
		TextView nameText;
		TextView codeText;
		TextView operateText;
		TextView statusText;
		TextView moneyLabel;
		TextView moneyText;
		TextView timeLabel;
		TextView timeText;
		View cancelContainer;
		View cancelButton;
		View spaceLine;
		//委托标题栏
		RelativeLayout entrustNumLayout;
		TextView entrustNumText;
	}
	/**
	 * View references for one position row. headerLayout is the section header, shown only on the
	 * first position row; emptyText carries the empty-state hint.
	 */
	private class PositionHolder {
		View itemLayout;
		TextView emptyText;
		View detailsButton;
		View transformButton;
		View buyButton;
		View sellButton;
		//持仓标题栏
		View headerLayout;
		TextView countText;
		TextView profitText;

		TextView titleText;
		TextView tipsText;
		TextView leftValue1;
		TextView leftValue2;
		TextView rightValue1;
		TextView rightValue2;
		TextView leftLabel1;
		TextView leftLabel2;
		TextView rightLabel1;
		TextView rightLabel2;
	}
	/**
	 * View references for one history row. headerLayout is the section header, shown only on the
	 * first history row.
	 */
	private class HistoryHolder {
		View itemLayout;
		View detailsButton;
		View buyButton;
		//历史标题栏
		View headerLayout;
		TextView countText;
		TextView profitText;


		TextView nameText;
		TextView tipsText;
		TextView leftValue1;
		TextView leftValue2;
		TextView rightValue1;
		TextView rightValue2;
		TextView leftLabel1;
		TextView leftLabel2;
		TextView rightLabel1;
		TextView rightLabel2;
	}


	/**
	 * Each find method fills a holder once per inflated row, from ids inside that row's own
	 * layout.
	 */
	private void findDelegateViews(DelegateHolder delegateHolder, View conView) {
		delegateHolder.titleContainer = (LinearLayout) conView.findViewById(R.id.title_container);
		delegateHolder.nameText = (TextView) conView.findViewById(R.id.tv_title_name);
		delegateHolder.codeText = (TextView) conView.findViewById(R.id.tv_title_code);
		delegateHolder.operateText = (TextView) conView.findViewById(R.id.tv_title_operate);
		delegateHolder.statusText = (TextView) conView.findViewById(R.id.tv_title_status);
		delegateHolder.moneyLabel = (TextView) conView.findViewById(R.id.tv_money_title);
		delegateHolder.moneyText = (TextView) conView.findViewById(R.id.tv_money);
		delegateHolder.timeLabel = (TextView) conView.findViewById(R.id.tv_time_title);
		delegateHolder.timeText = (TextView) conView.findViewById(R.id.tv_time);
		delegateHolder.cancelContainer = conView.findViewById(R.id.cancelContainer);
		delegateHolder.cancelButton = conView.findViewById(R.id.cancelBtn);
		delegateHolder.spaceLine = conView.findViewById(R.id.spaceLine);

		//委托标题栏
		delegateHolder.entrustNumLayout = (RelativeLayout) conView.findViewById(R.id.entrustNumLayout);
		delegateHolder.entrustNumText = (TextView) conView.findViewById(R.id.entrustNum);
	}

	private void findPositionViews(PositionHolder positionHolder, View conView) {

		// The position and history layouts share most view ids, so the two find methods look up
		// the same ids into different holders.
		positionHolder.emptyText = (TextView) conView.findViewById(R.id.tv_no_found);
		positionHolder.itemLayout = conView.findViewById(R.id.stockLayout);
		positionHolder.detailsButton = conView.findViewById(R.id.detailsBtn);
		positionHolder.transformButton = conView.findViewById(R.id.transformBtn);
		positionHolder.buyButton = conView.findViewById(R.id.buyBtn);
		positionHolder.sellButton = conView.findViewById(R.id.sellBtn);

		//持仓标题栏
		positionHolder.headerLayout = conView.findViewById(R.id.numTextLayout);
		positionHolder.countText = (TextView) conView.findViewById(R.id.positionTitleNum);
		positionHolder.profitText = (TextView) conView.findViewById(R.id.positionProfitSum);

		positionHolder.titleText = (TextView) conView.findViewById(R.id.tv_title);
		positionHolder.tipsText = (TextView) conView.findViewById(R.id.tv_title_tips);
		positionHolder.leftValue1 = (TextView) conView.findViewById(R.id.tv_left1);
		positionHolder.leftValue2 = (TextView) conView.findViewById(R.id.tv_left2);
		positionHolder.rightValue1 = (TextView) conView.findViewById(R.id.tv_right1);
		positionHolder.rightValue2 = (TextView) conView.findViewById(R.id.tv_right2);
		positionHolder.leftLabel1 = (TextView) conView.findViewById(R.id.tv_left_title1);
		positionHolder.leftLabel2 = (TextView) conView.findViewById(R.id.tv_left_title2);
		positionHolder.rightLabel1 = (TextView) conView.findViewById(R.id.tv_right_title1);
		positionHolder.rightLabel2 = (TextView) conView.findViewById(R.id.tv_right_title2);

	}

	private void findHistoryViews(HistoryHolder historyHolder, View conView) {
		historyHolder.itemLayout = conView.findViewById(R.id.stockLayout);
		historyHolder.detailsButton = conView.findViewById(R.id.detailsBtn);
		historyHolder.buyButton = conView.findViewById(R.id.buyBtn);

		//历史标题栏
		historyHolder.headerLayout = conView.findViewById(R.id.numTextLayout);
		historyHolder.countText = (TextView) conView.findViewById(R.id.positionTitleNum);
		historyHolder.profitText = (TextView) conView.findViewById(R.id.positionProfitSum);


		historyHolder.nameText = (TextView) conView.findViewById(R.id.tv_title);
		historyHolder.tipsText = (TextView) conView.findViewById(R.id.tv_title_tips);
		historyHolder.leftValue1 = (TextView) conView.findViewById(R.id.tv_left1);
		historyHolder.leftValue2 = (TextView) conView.findViewById(R.id.tv_left2);
		historyHolder.rightValue1 = (TextView) conView.findViewById(R.id.tv_right1);
		historyHolder.rightValue2 = (TextView) conView.findViewById(R.id.tv_right2);
		historyHolder.leftLabel1 = (TextView) conView.findViewById(R.id.tv_left_title1);
		historyHolder.leftLabel2 = (TextView) conView.findViewById(R.id.tv_left_title2);
		historyHolder.rightLabel1 = (TextView) conView.findViewById(R.id.tv_right_title1);
		historyHolder.rightLabel2 = (TextView) conView.findViewById(R.id.tv_right_title2);

	}

	/**
	 * Shared listener that works from the clicked view's id and tag. Each case casts the tag to
	 * the type its row stores, so a tag of another type would fail the cast.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.transformBtn:
				// Opens the transform screen with the position's list id, codes, market, first
				// trading time and user id, using transform type 1.
				PositionStock positionStock = (PositionStock) v.getTag();

				ActivityRequestContext params = new ActivityRequestContext();
				params.setRequestID(requestID);
				params.setId(positionStock.getListId());
				params.setStockCode(positionStock.getStockCode());
				params.setStockName(positionStock.getStockName());
				params.setInnerCode(positionStock.getInnerCode());
				params.setTime(positionStock.getFirstTradingTime());
				params.setStockMark(positionStock.getStockMarket());
				params.setUserId(positionStock.getUserId());
				params.setType(1);
				moveNextActivity(
						com.priroren.stock.activity.pager.FundVirtualTransformActivity.class,
						params);
				break;

			case R.id.stockLayout:
				PositionStock positionStock2 = (PositionStock) v.getTag();

				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(positionStock2.getStockMarket()), positionStock2.getInnerCode(), positionStock2.getStockCode(), positionStock2.getStockName(), positionStock2.getStockMarket(),"virtual");
				break;

			case 46: {
				EntrustStock delegate = (EntrustStock) v.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(delegate.getStockMarket()), delegate.getInnerCode(), delegate.getStockCode(), delegate.getStockName(), delegate.getStockMarket(),"virtual");
			}
				break;

			case 47: {
				ClearStock clearStock = (ClearStock) v.getTag();
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(clearStock.getStockMarket()), clearStock.getInnerCode(), clearStock.getStockCode(), clearStock.getStockName(), clearStock.getStockMarket(),"virtual");
			}
				break;

			case R.id.historyDetailsBtn:
				// History details open request 204 with this screen's userId and a last argument
				// of 1; position details pass 0 there.
				ClearStock clearStock = (ClearStock) v.getTag();
				ActivityNavigator.openFundVirtualPosition(
						204,
						clearStock.getListID(), clearStock.getInnerCode(),
						clearStock.getStockCode(), clearStock.getStockName(),
						clearStock.getStockMarket(),
						userId, 1);
				break;

			case R.id.cancelBtn:
			case R.id.cancelContainer:
				// The row's order is kept for onDialogClick, which cancels it once confirmed.
				selectedDelegate = (EntrustStock) v.getTag();
				// Confirmation dialog; choosing confirm calls onDialogClick, which sends the
				// cancel request for selectedDelegate.
				DialogHelper.showConfirmDialogWithListener("是否撤单?", true, new DialogHelper.DialogClickListener() {
					@Override
					public void onDialogClick() {
						FundVirtualHomeActivity.this.onDialogClick();
					}
				});
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Delegates come first in the flat range, so the row position is already the index into
	 * delegateItems.
	 */
	private void bindDelegateItem(DelegateHolder delegateHolder, int position) {
		final EntrustStock delegate = delegateItems.get(position);
		// A null entry returns early, leaving the row's views as they were.
		if (delegate == null) {
			return;
		}

		// Only the first delegate row shows the section header, with the count of the whole list.
		if(position ==0){
			delegateHolder.entrustNumLayout.setVisibility(View.VISIBLE);
			delegateHolder.entrustNumText.setText("当前委托(" + delegateItems.size() + ")");
		}else{
			delegateHolder.entrustNumLayout.setVisibility(View.GONE);
		}

		// Long names get a smaller font: a 6-character name is set at 15, a 5-character name at
		// 17.
		if (delegate.getStockName().length()>=6) {
			delegateHolder.nameText.setTextSize(15);
			delegateHolder.codeText.setTextSize(15);
		}else {
			delegateHolder.nameText.setTextSize(17);
			delegateHolder.codeText.setTextSize(17);
		}
		delegateHolder.nameText.setText(delegate.getStockName());
		delegateHolder.codeText.setText("(" + delegate.getStockCode() + ")");

		// Types "10" and "11" label and show the total price, while "12" shows the share amount.
		if ("10".equals(delegate.getDelegateType())) {
			delegateHolder.moneyLabel.setText("认购金额");
			delegateHolder.moneyText.setText(delegate.getDelegateTotalPrice());

		} else if ("11".equals(delegate.getDelegateType())) {
			delegateHolder.moneyLabel.setText("申购金额");
			delegateHolder.moneyText.setText(delegate.getDelegateTotalPrice());

		} else if ("12".equals(delegate.getDelegateType())) {
			delegateHolder.moneyLabel.setText("赎回份额");
			delegateHolder.moneyText.setText(delegate.getDelegateAmount());
		}

		// A type text of 转出 or 转入 overrides the label chosen above and shows the share amount.
		if("转出".equals(delegate.getTypeText())){
			delegateHolder.moneyLabel.setText("转出份额");
			delegateHolder.moneyText.setText(delegate.getDelegateAmount());

		}else if("转入".equals(delegate.getTypeText())){
			delegateHolder.moneyLabel.setText("转入份额");
			delegateHolder.moneyText.setText(delegate.getDelegateAmount());

		}


		delegateHolder.timeText.setText(delegate.getDelegateTime());

		// Cancel controls are shown for "1" and hidden for "0".
		if ("1".equals(delegate.getIsCancel())) {
			delegateHolder.cancelContainer.setVisibility(View.VISIBLE);

		} else if ("0".equals(delegate.getIsCancel())) {
			delegateHolder.cancelContainer.setVisibility(View.GONE);
		}

		// tradeType chooses the labels. 2 shows raw type and state; 0 shows them with state in
		// brackets; 1 shows type text, red for code "11" and blue otherwise; any other value uses
		// OrderFormatter direction text with a fixed status.
		if (tradeType == 2) {
			delegateHolder.operateText.setBackgroundColor(OrderFormatter
					.getOrderColor(delegate.getDelegateType()));
			delegateHolder.operateText.setText(delegate.getDelegateType());
			delegateHolder.statusText.setText(delegate.getDelegateState());
		} else if (tradeType == 0) {
			delegateHolder.operateText.setBackgroundColor(OrderFormatter
					.getOrderColor(delegate.getDelegateType()));
			delegateHolder.operateText.setText(delegate.getDelegateType());
			delegateHolder.statusText.setText("("
					+ delegate.getDelegateState() + ")");
			delegateHolder.spaceLine.setBackgroundColor(getResColor(R.color.color_real_bg));
		} else if (tradeType == 1) {

			if ("11".equals(delegate.getDelegateType())) {
				delegateHolder.operateText.setBackgroundColor(getResColor(R.color.fund_operate_red));
			} else if ("12".equals(delegate.getDelegateType())) {
				delegateHolder.operateText.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			} else {
				delegateHolder.operateText.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			}

			delegateHolder.operateText
					.setText(delegate.getTypeText());
			delegateHolder.statusText.setText("("
					+ delegate.getStateText() + ")");
			delegateHolder.spaceLine.setBackgroundColor(getResColor(R.color.color_real_bg));
		} else {
			delegateHolder.operateText.setBackgroundColor(OrderFormatter
					.getDirectionColor(delegate.getDelegateType()));
			delegateHolder.operateText.setText(OrderFormatter
					.getDirectionText(delegate.getDelegateType()));
			delegateHolder.statusText.setText("(已报)");

		}

		// Both cancel controls carry the order as their tag, so itemClickListener knows which
		// order to cancel.
		delegateHolder.cancelButton.setTag(delegate);
		delegateHolder.cancelButton.setOnClickListener(itemClickListener);
		delegateHolder.cancelContainer.setTag(delegate);
		delegateHolder.cancelContainer.setOnClickListener(itemClickListener);

	}

	/**
	 * Maps the flat row to positionItems by subtracting the delegate count. For example, with 2
	 * delegates, row 2 is positionItems[0] and shows the section header.
	 */
	private void bindPositionItem(PositionHolder positionHolder, int position1) {
		int position = position1 - getDelegateCount();

		final FundPositionItemData item = positionItems.get(position);

		if(position1 == getDelegateCount()){
			positionHolder.headerLayout.setVisibility(View.VISIBLE);
			positionHolder.countText.setText("持仓基金(" + positionItems.size() + ")");
			// The profit span is built, but the profit view is then hidden, so only the count
			// shows in the header.
			positionHolder.profitText.setText(StockFormatter.colorSpanIfContains("盈亏："+totalProfit, totalProfit, StockFormatter.changeColorRes(totalProfit)));
			positionHolder.profitText.setVisibility(View.GONE);
		}else{
			positionHolder.headerLayout.setVisibility(View.GONE);
		}

		// hintActive follows the last position row bound; with the hint row it is the only
		// position row, so the flag holds while it is shown.
		if ((!StringUtils.isEmpty(item.getDataType())) && "nullDataType".equals(item.getDataType())) {
			hintActive = true;
			positionHolder.emptyText.setText(item.getHint());
			positionHolder.emptyText.setText(StockFormatter.colorAndSizeSpan("温馨提示：\n"+item.getHint(),"温馨提示：",R.color.color_first_text,15));
			positionHolder.emptyText.setVisibility(View.VISIBLE);
		} else {
			hintActive = false;
			positionHolder.emptyText.setVisibility(View.GONE);
		}

		// The transform button shows only when isBtnShow is "1"; it is hidden for any other value,
		// including empty.
		if(!StringUtils.isEmpty(item.getIsBtnShow())&&"1".equals(item.getIsBtnShow())){
			positionHolder.transformButton.setVisibility(View.VISIBLE);
		}else{
			positionHolder.transformButton.setVisibility(View.GONE);
		}

		positionHolder.titleText.setText(item.getStockName());
		positionHolder.tipsText.setText(item.getStockCode());
		positionHolder.leftValue1.setText(item.getMarketTotalPrice());
		positionHolder.leftValue2.setText(item.getActionAmount());
		positionHolder.rightValue1.setText(item.getFloatYield());

		// The yield colour comes from the yield string through
		// StockFormatter.colorByPercentString.
		positionHolder.rightValue1.setTextColor(StockFormatter.colorByPercentString(item.getFloatYield()));
		positionHolder.rightValue2.setText(item.getFloatIncome());

		// Selling is hidden on positions that belong to another user. It is set back to visible
		// otherwise, so a recycled row does not keep the value it last had.
		if (!UserManager.isCurrentUser(item.getUserID())) {
			positionHolder.sellButton.setVisibility(View.GONE);
		} else {
			positionHolder.sellButton.setVisibility(View.VISIBLE);
		}

		positionHolder.sellButton.setTag(item);
		// The listeners capture the final item, so they do not read the tags set on the buttons.
		positionHolder.sellButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hintActive){
					// The redemption goes ahead only when UserManager.checkLoginTo returns false,
					// and never while the hint row is active.
					if (!UserManager.checkLoginTo(FundVirtualHomeActivity.this, 1)) {
						ActivityNavigator.submitFundCompound(item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(), "fundRedemption", 1);
					}
				}

			}
		});

		positionHolder.buyButton.setTag(item);
		positionHolder.buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hintActive){
					if (!UserManager.checkLoginTo(FundVirtualHomeActivity.this, 1)) {
						// Buying uses the same flow as selling, with "fundPurchase" instead of
						// "fundRedemption".
						ActivityNavigator.submitFundCompound(item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(), "fundPurchase", 1);
					}
				}

			}
		});

		positionHolder.transformButton.setTag(item);
		positionHolder.transformButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hintActive){
					// Opens the transform search with the fund's inner code, code, name and
					// market.
					ActivityRequestContext params = new ActivityRequestContext();
					params.setInnerCode(item.getInnerCode());
					params.setStockCode(item.getStockCode());
					params.setStockName(item.getStockName());
					params.setStockMark(item.getMarket());
					moveNextActivity(
							com.priroren.stock.activity.pager.FundTransformSearchActivity.class,
							params);
				}
			}
		});

		positionHolder.detailsButton.setTag(item);
		positionHolder.detailsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!hintActive){
					// Position details pass the position's own user id and a last argument of 0.
					ActivityNavigator.openFundVirtualPosition(
							204,
							item.getListID(), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(), item.getUserID(),0
					);
				}
			}
		});

		positionHolder.itemLayout.setTag(item);
		positionHolder.itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row body is not guarded by hintActive, unlike the buttons.
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(item.getMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(),"virtual");
			}
		});

		//处理头部
		positionHolder.headerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		if (isBigFont()) {
			// In big-font mode the value and label text of the position grid is shrunk to 11.
			positionHolder.leftValue1.setTextSize(11);
			positionHolder.leftValue2.setTextSize(11);
			positionHolder.rightValue1.setTextSize(11);
			positionHolder.rightValue2.setTextSize(11);
			positionHolder.leftLabel1.setTextSize(11);
			positionHolder.leftLabel2.setTextSize(11);
			positionHolder.rightLabel1.setTextSize(11);
			positionHolder.rightLabel2.setTextSize(11);
		}
	}

	private void bindHistoryItem(HistoryHolder historyHolder, int position1) {
		// History rows follow delegates and positions. For example, with 2 delegates and 3
		// positions, row 5 is clearStockItems[0] and shows the section header.
		int position = position1 - getDelegateCount() - getPositionCount();
		final FundCompoundData item = clearStockItems.get(position);

		if(position1 == getDelegateCount()+ getPositionCount()){
			historyHolder.headerLayout.setVisibility(View.VISIBLE);
			// The header count is the server's cleared count, which can exceed the rows loaded so
			// far.
			historyHolder.countText.setText("历史交易(" + clearStockCount + ")");
			historyHolder.profitText.setText(StockFormatter.colorSpanIfContains("盈亏："+clearTotalProfit, clearTotalProfit, StockFormatter.changeColorRes(clearTotalProfit)));
			historyHolder.profitText.setVisibility(View.GONE);
		}else{
			historyHolder.headerLayout.setVisibility(View.GONE);
		}

		// History names switch to the smaller font at 9 characters, a longer threshold than
		// delegate rows.
		if (item.getStockName().length()>=9) {
			historyHolder.nameText.setTextSize(15);
			historyHolder.tipsText.setTextSize(15);
		}else {
			historyHolder.nameText.setTextSize(17);
			historyHolder.tipsText.setTextSize(17);
		}

		historyHolder.nameText.setText(item.getStockName());
		historyHolder.tipsText.setText(item.getStockCode());

		historyHolder.leftValue1.setTextColor(StockFormatter.colorByPercentString(item.getFloatYield()));
		historyHolder.leftValue1.setText(item.getFloatYield());
		historyHolder.leftValue2.setText(item.getHoldDate());
		historyHolder.rightValue1.setText(item.getFloatIncome());
		// Income is coloured only when it is non-empty; an empty income keeps the colour the view
		// already had.
		if(!StringUtils.isEmpty(item.getFloatIncome())){
			historyHolder.rightValue1.setTextColor(StockFormatter.colorByPercentString(item.getFloatIncome()));
		}

		historyHolder.rightValue2.setText(item.getClearDate());

		// New listeners are attached on each bind and capture that row's item, so a recycled row
		// acts on its new entry.
		historyHolder.itemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.moveToStockOrFund(StockMarketUtil.toMarketId(item.getMarket()), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(),"virtual");
			}
		});

		historyHolder.detailsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openFundVirtualPosition(
						204,
						item.getListID(), item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(), userId,1
				);
			}
		});

		historyHolder.buyButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buying from history needs the same login check as buying from positions, but it
				// is not blocked by hintActive.
				if (!UserManager.checkLoginTo(FundVirtualHomeActivity.this, 1)) {
					ActivityNavigator.submitFundCompound(item.getInnerCode(), item.getStockCode(), item.getStockName(), item.getMarket(), "fundPurchase", 1);
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fund_titleShareBtn:
				sharePopup = new com.priroren.stock.ui.component.SelectPopup(this, sharePopupListener);
				// The share popup is anchored at the bottom centre of the data list view.
				sharePopup.showAtLocation((View) findViewById(R.id.dataListView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.fund_titleBackBtn:
				finish();
				break;
			case R.id.tv_titleName:


				break;
			//去买入
			case R.id.go_buy_in:
				moveNextActivity(com.priroren.stock.activity.pager.FundSearchActivity.class, new com.priroren.stock.activity.basic.ActivityRequestContext());
				break;
			//查看交易记录
			case R.id.go_trade_record:
				// The trade record and data analysis screens open only when there is an account id
				// to pass.
				if(!StringUtils.isEmpty(accountId)){
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setId(accountId);
					moveNextActivity(com.priroren.stock.activity.pager.FundTradeRecordActivity.class,requestContext);
				}
				break;
			//查看数据分析
			case R.id.go_data_analyze:
				if(!StringUtils.isEmpty(accountId)){
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setId(accountId);
					moveNextActivity(com.priroren.stock.activity.pager.FundDataAnalysisActivity.class,requestContext);
				}
				break;
			//基金教程
			case R.id.btn_fund_guide:

				ActivityRequestContext guideRequest = new ActivityRequestContext();
				guideRequest.setId(accountId);
				guideRequest.setUserId(userId);
				// The guide screen receives the account, the user and type 1000.
				guideRequest.setType(1000);
				moveNextActivity(FundMoneyProfileActivity.class,guideRequest);
				break;
			case R.id.tipsLayout:

				if (!StringUtils.isEmpty(accountId)) {

					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setId(accountId);
					moveNextActivity(com.priroren.stock.activity.pager.FundTradeRecordActivity.class, requestContext);
				}
				break;
			//转换
			case R.id.tv_select_common:
				// The select options read the position stored as selectLayout's tag; the common
				// option uses transform type 1 and the super option uses type 2.
				final FundPositionItemData item = (FundPositionItemData) selectLayout.getTag();
				ActivityRequestContext transformRequest = new ActivityRequestContext();
				transformRequest.setInnerCode(item.getInnerCode());
				transformRequest.setStockCode(item.getStockCode());
				transformRequest.setStockName(item.getStockName());
				transformRequest.setStockMark(item.getMarket());
				transformRequest.setType(1);
				moveNextActivity(
						com.priroren.stock.activity.pager.FundVirtualTransformActivity.class,
						transformRequest);
				// The select layout is hidden after navigating, just as when tapping outside it.
				selectLayout.setVisibility(View.GONE);
				break;
			case R.id.tv_select_super:
				final FundPositionItemData itemSuper = (FundPositionItemData) selectLayout.getTag();
				ActivityRequestContext transformRequestSuper = new ActivityRequestContext();
				transformRequestSuper.setInnerCode(itemSuper.getInnerCode());
				transformRequestSuper.setStockCode(itemSuper.getStockCode());
				transformRequestSuper.setStockName(itemSuper.getStockName());
				transformRequestSuper.setStockMark(itemSuper.getMarket());
				transformRequestSuper.setType(2);
				moveNextActivity(
						com.priroren.stock.activity.pager.FundVirtualTransformActivity.class,
						transformRequestSuper);
				selectLayout.setVisibility(View.GONE);
				break;
			case R.id.selectLayout:

				selectLayout.setVisibility(View.GONE);
				break;

			case R.id.bottom_container:
				// Opens the auth virtual list for the current user and closes this screen.
				FundNavigator.openAuthVirtualList(accountId, UserManager.getUserId());
				finish();
				break;
		}
	}
}
