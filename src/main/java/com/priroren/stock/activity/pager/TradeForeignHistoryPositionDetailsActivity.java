/*
 * Shows the detail screen for one foreign-market stock position: a list header with the holder's
 * profile, the stock and its profit figures, followed by a list of trade records. The launch
 * request supplies type and tradeType, which choose the title and one of four request IDs.
 * refreshData queues that request, and updateViewData parses the reply, fills the header through
 * bindStockInfo and bindUserInfo, and replaces or extends the rows that the inner adapter draws.
 * The follow state uses a second exchange: request 68 reports the relation, and a tap on the
 * follow button sends request 46, whose reply triggers request 68 again.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.SystemBasicListActivity;
import com.priroren.stock.data.entity.ForeignHistoryPositionDetailsData;
import com.priroren.stock.data.entity.ForeignRecordDetailsData;
import com.priroren.stock.data.entity.FriendData;
import com.priroren.stock.data.entity.UserData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.ApiResponseParser;
import com.priroren.stock.data.resolver.impl.ForeignTradeParser;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;
import com.priroren.stock.tool.ToastTool;
import com.priroren.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 港美股持仓明细（当前持仓 / 历史持仓）
 */
public class TradeForeignHistoryPositionDetailsActivity extends
		SystemBasicListActivity {

	/**
	 * Holds the last parsed list reply, replaced on each accepted response; the adapter also reads
	 * its short flag for every row.
	 */
	private ForeignHistoryPositionDetailsData details;
	/**
	 * Holds the rows the adapter shows; it stays null until the first non-empty reply, and
	 * getCount treats null as zero rows.
	 */
	private List<ForeignRecordDetailsData> detailsList;
	private PositionDetailsAdapter adapter;

	private String detailId;// 当前交易 id
	private ForeignHistoryPositionDetailsData.UserInfo userInfo;// 当前持仓人的信息

	private View headerView;
	private LayoutInflater inflater;
	/**
	 * Page numbers start at 1; onRefresh resets the page and onLoadMore raises it before
	 * refreshData sends it as the current page.
	 */
	private int page = 1;

	/**
	 * Set from the launch request; 0 and 1 each choose a header layout in bindStockInfo and a
	 * request ID in refreshData.
	 */
	private int type = 0;

	/**
	 * Sent only with request 238 and not read anywhere else in this class.
	 */
	private String isdlp = "";//做市商tag

	// 列表头部内容
	View userLayout; // 关注用户布局
	RoundImageView userImage;
	TextView userName, monthYield, winRate, followButton;// 月收益，胜率
	/**
	 * The values "1" and "2" both count as following, both in updateFollowButton and in the follow
	 * click handler; any other value, null included, makes a tap send "add".
	 */
	String followRelation;// 是否关注,判断followButton文字
	private RelativeLayout stockLayout;
	private TextView marketTag, stockName, stockCode, isdlpText;
	private ImageView marketNullIcon;
	private TextView profitTip, profitValue, profitPercentValue, secondValue,
			thirdValue, tagOne, tagTwo, tagThree;
	private TextView priceText, costText, amountText, positionText;
	private TextView tipOne, tipTwo, tipThree, tipFour;
	private LinearLayout bottomLayout;
	private View divider;

	/**
	 * If the launch request gives no trade type, the value comes from
	 * ForeignTradeHelper.positionMode; values other than 0 or 1 leave the title unset and set no
	 * request ID.
	 */
	private int tradeType = 0;// 1模拟盘（模拟持仓明细）   0 实盘（港股持仓明细）

	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化列表
		setupList();
		// Must run after setupList, because headerView is only inflated there and is null before
		// that.
		bindHeaderViews();
		
		// 请求数据
		refreshData();
	}

	private void bindHeaderViews() {
		// 关注用户布局
		userLayout = headerView.findViewById(R.id.user_layout);
		userImage = (RoundImageView) headerView.findViewById(R.id.user_img);
		userName = (TextView) headerView.findViewById(R.id.user_name);
		monthYield = (TextView) headerView.findViewById(R.id.month_yield);
		winRate = (TextView) headerView.findViewById(R.id.win_rate);
		followButton = (TextView) headerView.findViewById(R.id.follow_btn);

		stockLayout = (RelativeLayout) headerView
				.findViewById(R.id.stockLayout);
		// 股票信息
		marketTag = (TextView) headerView.findViewById(R.id.marketImg);// 市场
		stockName = (TextView) headerView.findViewById(R.id.stockName);// 股票名称
		stockCode = (TextView) headerView.findViewById(R.id.stockCode);// 股票代码
		isdlpText = (TextView) headerView.findViewById(R.id.isdlpTxt);// 做市商tag
		marketNullIcon = (ImageView) headerView.findViewById(R.id.marketNull);// 裸空tag

		// 高亮区域+详细信息
		profitTip = (TextView) headerView.findViewById(R.id.profitTip);// 色块1:盈亏
																	// 收益
		profitValue = (TextView) headerView.findViewById(R.id.profit);// 金额
																		// 百分比
		profitPercentValue = (TextView) headerView.findViewById(R.id.value1);// 百分比，金额
		secondValue = (TextView) headerView.findViewById(R.id.value2);// 持股天数，仓位
		priceText = (TextView) headerView.findViewById(R.id.price);// 价格
		costText = (TextView) headerView.findViewById(R.id.cost);// 成本
		amountText = (TextView) headerView.findViewById(R.id.amount);// 数量
		positionText = (TextView) headerView.findViewById(R.id.position);// 可用
		tipOne = (TextView) headerView.findViewById(R.id.tip1);
		tipTwo = (TextView) headerView.findViewById(R.id.tip2);
		tipThree = (TextView) headerView.findViewById(R.id.tip3);
		tipFour = (TextView) headerView.findViewById(R.id.tip4);

		bottomLayout = (LinearLayout) headerView
				.findViewById(R.id.bottomeLayout);
		thirdValue = (TextView) headerView.findViewById(R.id.value3);// 市值
		tagOne = (TextView) headerView.findViewById(R.id.tag1);
		tagTwo = (TextView) headerView.findViewById(R.id.tag2);
		tagThree = (TextView) headerView.findViewById(R.id.tag3);
		divider = headerView.findViewById(R.id.divider2);
	}

	private void setupList() {
		isdlp = initRequest.getIsdlp();//0不是做市商，1是做市商
		type = initRequest.getType();//0当前持仓，1历史持仓
		if(!StringUtils.isEmpty(initRequest.getTradeType())){
			// Integer.parseInt throws NumberFormatException if the launch value is not a whole
			// number.
			tradeType = Integer.parseInt(initRequest.getTradeType());
		}else {
			tradeType = ForeignTradeHelper.positionMode;
		}
		
		// The title depends on both flags; any pair other than 0/1 by 0/1 keeps whatever title the
		// base layout has.
		if(type == 0){
			if(tradeType == 0){
				titleNameView.setText("\u6e2f\u7f8e\u80a1\u5b9e\u76d8-\u5f53\u524d\u6301\u4ed3\u660e\u7ec6");
			}else if(tradeType == 1){
				titleNameView.setText("\u6e2f\u7f8e\u80a1\u6a21\u62df-\u5f53\u524d\u6301\u4ed3\u660e\u7ec6");
			}
		}else {
			if(1 == type){
				if(tradeType == 0){
					titleNameView.setText("\u6e2f\u7f8e\u80a1\u5b9e\u76d8-\u5386\u53f2\u6301\u4ed3\u660e\u7ec6");
				}else if(tradeType == 1){
					titleNameView.setText("\u6e2f\u7f8e\u80a1\u6a21\u62df-\u5386\u53f2\u6301\u4ed3\u660e\u7ec6");
				}
			}
		}
		
		
		detailId = initRequest.getId();
		listView.setDivider(getBasicDrawable(R.drawable.divider_color));
		listView.setBackgroundColor(getResColor(R.color.color_main_bg));
		inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.header_foreign_position_details,
				null);

		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		listView.addHeaderView(headerView);

		adapter = new PositionDetailsAdapter(this);
		listView.setAdapter(adapter);

		// Load-more starts off; updateDetailsList turns it on once a reply replaces the whole
		// list.
		stopLoadMore();
	}
	@Override
	protected void onRefresh() {
		page = 1;
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		page++;
		refreshData();
	}

	@Override
	protected void onItemClick2(int position) {
	}

	@Override
	protected void refreshData() {
		// The request ID comes from the two flags: type 1 with tradeType 0 gives 238 and also
		// carries isdlp, type 1 with tradeType 1 gives 249, type 0 with tradeType 0 gives 239, and
		// type 0 with tradeType 1 gives 248.
		ActivityRequestContext context = new ActivityRequestContext();

		if (type == 1) {
			if(tradeType == 0){
				context.setRequestID(238);
				context.setIsdlp(isdlp);
			}else if(tradeType == 1){
				context.setRequestID(249);
			}
		} else if (type == 0) {
			if(tradeType == 0){
				context.setRequestID(239);
			}else if(tradeType == 1){
				context.setRequestID(248);
			}
		}
		context.setId(detailId);
		context.setCurPage(page);
		addRequestToRequestCache(context);
	}

	@Override
	protected void updateViewData(int requestID, String data) {
		super.updateViewData(requestID, data);

		// All four list request IDs share one parse path; they differ only in how
		// updateDetailsList handles later pages.
		if (requestID == 238 || requestID == 239 || requestID == 248 || requestID == 249) {
			// 根据错误码检查数据
			if (!ForeignTradeHelper.handleBasicResult(ForeignTradeParser.parseTradeBasic(data), this, null)) {
				details = ForeignTradeParser.parseHistoryPosition(data);
				// When parsing fails, only the load-more state is reset; the rows already in
				// detailsList stay on screen.
				if (details == null) {
					stopLoadMore();
					return;
				}
				// 更新列表
				updateDetailsList(requestID);

				// 绑定用户信息
				userInfo = details.getUserInfo();
				// Runs after each accepted list reply, so every page that loads sends the relation
				// query again.
				bindUserInfo();
			}
		} else if (requestID == 68) {
			FriendData resp = ApiResponseParser.parseRelationSigns(data);
			if (resp != null) {
				// The stored relation is read again when the follow button is tapped, so it
				// decides between "add" and "del".
				followRelation = resp.getRelation();
				updateFollowButton(followRelation);
			}
		} else if (requestID == 46) {
			// Request 46 is the reply to a follow or unfollow tap; after the toast, request 68 is
			// sent again so the button text matches the new relation.
			UserData resp = ApiResponseParser.parseLoginResponse(data);
			if (resp != null && userInfo != null
					&& !StringUtils.isEmpty(userInfo.getUserID())) {
				ToastTool.showToast(resp.getMessage());
				ActivityNavigator.requestAddOperation(
						68, "",
						userInfo.getUserID());
			}
		}
	}

	private void bindUserInfo() {
		if (userInfo != null) {
			// The profile row is hidden when the position belongs to the signed-in user, so nobody
			// sees a follow button for themselves.
			if (UserManager.isCurrentUser(userInfo.getUserID())) {
				userLayout.setVisibility(View.GONE);
			} else {
				userLayout.setVisibility(View.VISIBLE);

				// 查询与该用户的关注关系
				if (!StringUtils.isEmpty(userInfo.getUserID())) {
					ActivityNavigator.requestAddOperation(
							68, "",
							userInfo.getUserID());
				}

				StringUtils.loadImage(userInfo.getUserLogoUrl(), userImage,
						R.drawable.user_male);
				userName.setText(userInfo.getUserName());
				monthYield.setText(userInfo.getMonthYield());
				monthYield.setTextColor(StockFormatter
						.colorByPercentString(userInfo.getMonthYield()));
				winRate.setText(userInfo.getWinRatio());
				// The listeners read the userInfo field at click time, so after a later reply they
				// act on the latest user rather than the one bound first.
				userLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View arg0) {
						VdsAgent.onClick(this, arg0);
						ActivityNavigator.moveToUserPage(
								50, userInfo.getUserID(),
								userInfo.getUserName(), true);
					}
				});
				followButton.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						if (userInfo != null
								&& !StringUtils.isEmpty(userInfo.getUserID())) {
							if ("1".equals(followRelation)
									|| "2".equals(followRelation))
								ActivityNavigator.requestAddOperation(
										46, "del",
										userInfo.getUserID());
							else {
								ActivityNavigator.requestAddOperation(
										46, "add",
										userInfo.getUserID());
							}
						}
					}
				});
			}
		} else {
			userLayout.setVisibility(View.GONE);
		}
	}

	private void updateDetailsList(int requestID) {
		if (details != null) {
			bindStockInfo();

			// Refresh stops for any non-null reply, even one without records.
			stopRefreshing();

			// An empty or missing record list leaves the current rows and the load-more state as
			// they are.
			if (details.getDetailsList() == null
					|| details.getDetailsList().size() == 0) {
			} else {
				// 翻页时追加，否则替换整个列表
				if (page > 1
						&& (requestID != 238 && requestID != 239)) {
					if (detailsList == null) {
						detailsList = new ArrayList<ForeignRecordDetailsData>();
					}
					detailsList.addAll(details.getDetailsList());
					adapter.notifyDataSetChanged();
				} else {
					enableLoadMore();

					// The parsed list itself is kept, so later appends go straight into the list
					// that came with the reply.
					detailsList = details.getDetailsList();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	// 更新关注按钮的显示状态
	public void updateFollowButton(String relation) {
		// A null relation or a missing user leaves the button as it is.
		if (relation == null || userInfo == null) {
			return;
		}
		if (!UserManager
				.isCurrentUser(userInfo.getUserID())) {
			followButton.setVisibility(View.VISIBLE);
			if ((relation.equals("1") || relation.equals("2"))) {
				followButton.setText("\u5df2\u5173\u6ce8");
			} else {
				followButton.setText("+\u5173\u6ce8");
			}
		} else {
			followButton.setVisibility(View.GONE);
		}
	}

	private void bindStockInfo() {
		if (details != null) {

			// 绑定股票相关信息
			StockFormatter.setMarketLabel(details.getMarket(), marketTag);
			stockName.setText(details.getStockName());
			// Longer names get smaller text for both name and code: a 20-character name gets 15sp,
			// a 30-character name 13sp, a 40-character name 12sp, and 15 characters or fewer 17sp.
			if (details.getStockName().length() > 35) {
				stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			} else if (details.getStockName().length() > 25) {
				stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			} else if (details.getStockName().length() > 15) {
				stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			} else {
				stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			}
			stockCode.setText("(" + details.getSymbol() + ")");
			if ("1".equals(details.getIsdlp())){
				isdlpText.setVisibility(View.VISIBLE);
			}else {
				isdlpText.setVisibility(View.GONE);
			}
				
			// Shown only when the position's short flag is true.
			marketNullIcon
					.setVisibility(details.isShort().booleanValue() ? View.VISIBLE
							: View.GONE);

			// The two labels swap with tradeType, in the same way as the values bound below.
			profitTip.setText(tradeType == 0 ? "\u76c8\u4e8f" : "\u6536\u76ca");
			tagOne.setText(tradeType == 0 ? "\u6536\u76ca" : "\u76c8\u4e8f");
			// -- 绑定高亮显示的 - 盈亏金额和百分比
			String moneyValue = "" ;
			String stockURate = "";
			// For tradeType 0 the large figure is the profit and the smaller one the profit
			// percent; for any other tradeType the two change places.
			if(tradeType == 0){
				moneyValue = details.getProfit();
			}else {
				moneyValue = details.getProfitPercent();
			}
			if(tradeType == 0){
				stockURate = details.getProfitPercent();
			}else {
				stockURate = details.getProfit();
			}
			if (!StringUtils.isEmpty(moneyValue)) {
				// Only the plus sign is removed; the colour is taken from the text before that, so
				// a gain stays coloured even without its sign.
				profitValue.setText(moneyValue.replace("+", ""));

				profitValue.setTextColor(StockFormatter
						.colorByChangeText(moneyValue));
			}
			if (!StringUtils.isEmpty(stockURate)) {
				profitPercentValue.setText(stockURate.replace("+", ""));

				profitPercentValue.setTextColor(StockFormatter
						.colorByChangeText(stockURate));
			}

			// -- 绑定详细信息：历史持仓显示均价和时间，当前持仓显示现价、成本、持仓和可卖
			if (type == 1) {
				tagTwo.setText("\u6301\u80a1\u5929\u6570");
				secondValue.setText(details.getPosDay());

				tipOne.setText(details.isShort().booleanValue() ? "\u6cbd\u7a7a\u5747\u4ef7" : "\u4e70\u5165\u5747\u4ef7");
				tipTwo.setText(details.isShort().booleanValue() ? "\u5e73\u4ed3\u5747\u4ef7" : "\u5356\u51fa\u5747\u4ef7");
				tipThree.setText("\u5f00\u4ed3\u65f6\u95f4");
				tipFour.setText("\u6e05\u4ed3\u65f6\u95f4");
				
				// For a short position the two averages swap rows, so the opening average always
				// comes first.
				priceText.setText(details.isShort().booleanValue() ? details
						.getAvgSellPrice() : details.getAvgBuyPrice());
				costText.setText(details.isShort().booleanValue() ? details
						.getAvgBuyPrice() : details.getAvgSellPrice());
				
				amountText.setText(details.getOpenDate());
				positionText.setText(details.getCleanDate());

				priceText.setTextColor(StockFormatter
						.colorByChangeText(details.getAvgBuyPrice()));
				
			} else if (type == 0) {
				thirdValue.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
				tagThree.setVisibility(View.VISIBLE);
				tagTwo.setText("\u4ed3\u4f4d");
				tagThree.setText("\u5e02\u503c");
				thirdValue.setText(details.getMarketValue());
				secondValue.setText(details.getPosition());

				tipOne.setText("\u73b0\u4ef7");
				tipTwo.setText("\u6210\u672c");
				tipThree.setText("\u6301\u4ed3");
				tipFour.setText("\u53ef\u5356");

				// Both signs are removed from the shown price, and the colour still comes from the
				// signed original.
				priceText.setText(details.getLastPrice()
						.replace("+", "").replace("-", ""));
				priceText
						.setTextColor(StockFormatter.colorByChangeText(details
								.getLastPrice()));
				costText.setText(details.getCost());
				positionText.setText(details.getAvailable());
				amountText.setText(details.getQuantity());
			}

			// The click handler reads details when it is tapped, so it opens the stock from the
			// most recent reply.
			stockLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					ActivityNavigator.moveToStockOrFundPlain(
							StockMarketUtil.toMarketId(details.getDetailedMarket()),
							details.getInnerCode(),
							details.getSymbol(), details.getStockName(),
							details.getDetailedMarket());
				}
			});
		}
	}

	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips its findViewById
	 * calls.
	 */
	public final class DetailsViewHolder {
		TextView titleView,
				timeText,
				operateTip,
				positionChangeTip,
				costTip,
				finalPriceTip,
				costBefore,
				costAfter,
				finalTag,
				finalPriceText,
				finalPriceNumText,
				positionPriceNumPre,
				positionPriceNumAft;

		View topLine;

		LinearLayout tradeDetailsLayout;

		RelativeLayout positionCostChangeLayout;

		ImageView costTag, positionPriceTag;
	}

	private class PositionDetailsAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public PositionDetailsAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// This count drives the number of rows; rows come straight from detailsList by
			// position in getView.
			return detailsList != null ? detailsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailsViewHolder holder;

			// A new row is inflated only when the list has no recycled view to give back;
			// otherwise the holder comes from its tag.
			if (convertView == null) {
				holder = new DetailsViewHolder();
				convertView = inflater.inflate(
						R.layout.item_foreign_position_details, null);

				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.topLine = convertView.findViewById(R.id.topLine);
				holder.costAfter = (TextView) convertView
						.findViewById(R.id.costAft);
				holder.costBefore = (TextView) convertView
						.findViewById(R.id.costBef);

				holder.costTag = (ImageView) convertView
						.findViewById(R.id.costTag);
				holder.finalPriceText = (TextView) convertView
						.findViewById(R.id.finalPrice);
				holder.finalPriceNumText = (TextView) convertView
						.findViewById(R.id.finalPriceNum);

				holder.operateTip = (TextView) convertView
						.findViewById(R.id.operateTip);
				holder.positionPriceTag = (ImageView) convertView
						.findViewById(R.id.positionPriceTag);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.time);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.positionPriceNumAft = (TextView) convertView
						.findViewById(R.id.positionPriceNumAft);
				holder.positionPriceNumPre = (TextView) convertView
						.findViewById(R.id.positionPriceNumPre);
				holder.tradeDetailsLayout = (LinearLayout) convertView
						.findViewById(R.id.tradeDetailsLayout);

				holder.finalPriceTip = (TextView) convertView
						.findViewById(R.id.finalPriceTip);
				holder.positionChangeTip = (TextView) convertView
						.findViewById(R.id.positionChangeTip);
				holder.costTip = (TextView) convertView
						.findViewById(R.id.costTip);
				holder.positionCostChangeLayout = (RelativeLayout) convertView
						.findViewById(R.id.positionCostChangeLayout);
				holder.finalTag = (TextView) convertView
						.findViewById(R.id.finalTag);

				convertView.setTag(holder);
			} else {
				holder = (DetailsViewHolder) convertView.getTag();
			}

			ForeignRecordDetailsData data = detailsList.get(position);

			if (data != null) {
				// -- 绑定 头部
				if (position == 0) {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.topLine.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				} else {
					holder.titleView.setVisibility(View.GONE);
					holder.topLine.setBackgroundColor(getResColor(R.color.color_space_line));
				}

				// -- 绑定 - 买卖标识
				if ("0".equals(data.getColor())) {
					holder.operateTip.setText(details.isShort().booleanValue()?"\u5e73\u4ed3":data.getBsName());
					holder.operateTip.setBackgroundColor(getResColor(R.color.color_fund_f23030));
				} else if ("1".equals(data.getColor())) {
					holder.operateTip.setText(details.isShort().booleanValue()?"\u6cbd\u7a7a":data.getBsName());
					holder.operateTip.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
				}
				if(!StringUtils.isEmpty(data.getTitleExe())){
					holder.finalPriceTip.setText(data.getTitleExe());
				}
				if(!StringUtils.isEmpty(data.getTitlePosition())){
					holder.positionChangeTip.setText(data.getTitlePosition());
				}
				if(!StringUtils.isEmpty(data.getTitleCost())){
					holder.costTip.setText(data.getTitleCost());
				}
				
				// -- 绑定 - 成交价
				
				if(!StringUtils.isEmpty(data.getValueExe())){
					holder.finalPriceText.setText(data.getValueExe());
				}else{
					holder.finalPriceText.setText(data.getPrice());
					holder.finalPriceNumText.setText(data.getQuantity());
				}

				// Joining with an empty string turns the numeric values into text for the
				// TextViews.
				holder.positionPriceNumPre.setText( ""+data.getPrePosition());
				holder.positionPriceNumAft.setText( ""+data.getCurrPosition());
				holder.costAfter.setText("" + data.getCurrCost());
				holder.costBefore.setText("" + data.getPreCost());
				holder.timeText.setText(data.getExecTime());

				// -- 当前成本为0时隐藏 - 成交仓位，成本变化栏
				if (data.getCurrCost() == 0) {
					holder.positionCostChangeLayout.setVisibility(View.GONE);
				} else {
					holder.positionCostChangeLayout.setVisibility(View.VISIBLE);
				}
				
				// The arrow follows the cost change: a previous cost of 10.5 and a current cost of
				// 9.8 gives the green arrow, equal costs the black one, and a rise the red one.
				if (data.getCurrCost() < data.getPreCost()) {
					holder.costTag.setImageResource(R.drawable.trad_hk_icon_arrows_green);
				} else if (data.getCurrCost() == data.getPreCost()) {
					holder.costTag.setImageResource(R.drawable.trad_hk_icon_arrows_black);
				} else {
					holder.costTag.setImageResource(R.drawable.trad_hk_icon_arrows_red);
				}

				// With no previous cost, the before value and its arrow are hidden and only the
				// current cost stays.
				if (data.getPreCost() == 0){
						holder.costBefore.setVisibility(View.GONE);
						holder.costTag.setVisibility(View.GONE);
				}else{
						holder.costBefore.setVisibility(View.VISIBLE);
						holder.costTag.setVisibility(View.VISIBLE);
				}
				holder.positionPriceTag
						.setImageResource(R.drawable.trad_hk_icon_arrows_black);
			}
			return convertView;
		}
	}

}
