/*
 * Shows a paged trade-opportunity feed in a list and, when that feed is empty, a ranking of users
 * with follow buttons instead. Page loads are queued on the host activity as request 259 with the
 * current page number, and onResume, onRefresh and onLoadMore only set curPage before queuing one.
 * TradeAdapter picks one of two row layouts per position and caches each row's views in a holder
 * stored as the view tag, which the bind methods then fill. One shared click listener routes
 * tappable children by view id to navigation, trade screens or a follow request.
 */
package com.priroren.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.ActivityRequestContext;
import com.priroren.stock.activity.basic.ActivityRequestContextFactory;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.data.entity.FundRealCompoundData;
import com.priroren.stock.data.entity.GeniusRankingData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.ForeignTradeHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TopicLinkHandler;
import com.priroren.stock.data.helper.TrackingHelper;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态页面--交易机会
 */
public class DynamicTradeFragment extends SystemBasicListFragment {

	/**
	 * Created from the host activity in setupList, which must run before the adapter inflates any
	 * row.
	 */
	private LayoutInflater inflater;
	private TradeAdapter adapter;
	
	/**
	 * Feed rows. A row of any class other than TradeChanceStock gets view type -1, and while this
	 * list has entries the adapter ignores geniusList.
	 */
	private List<Object> dynamicItems = new ArrayList<Object>();
	/**
	 * Ranking rows, shown only when dynamicItems is empty; each item's pos is set to its index
	 * during binding so the follow click can find it again.
	 */
	private List<GeniusRankingData> geniusList = new ArrayList<GeniusRankingData>();
	
	/**
	 * 1-based page number sent with each request; reset to 1 on refresh and on a reload in
	 * onResume, and raised by one per load-more.
	 */
	private int curPage = 1;
	
    /**
     * Login state seen at the last check; onResume compares it with the current state to decide
     * whether to reload.
     */
    boolean loginState = false;
    private boolean refreshing = false;
	
	/**
	 * Both are constant variables, which the case labels in getView require. Their values must
	 * stay in 0..1 to match getViewTypeCount, since the list recycles views per type index.
	 */
	private final int viewTypeStock = 0;
	private final int viewTypeGenius = 1;
	
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupList();
		// Recorded here so the first onResume sees no login change; it still loads page 1 because
		// the list starts empty.
		loginState = UserManager.isLoggedIn();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 when nothing is shown yet or the user logged in or out since the
		// last check, e.g. logging in elsewhere and coming back refetches the first page.
		if (dynamicItems == null || dynamicItems.size() == 0 ||
				loginState != UserManager.isLoggedIn()) {
			curPage = 1;
			requestPage();
		}
		// Updated only after the reload decision, so one login change triggers one reload.
		if (loginState != UserManager.isLoggedIn()) {
			loginState = UserManager.isLoggedIn();
		}
	}
	
	private void setupList() {
		inflater = LayoutInflater.from(activity);
		adapter = new TradeAdapter();
		listView.setDivider(null);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Builds a fresh request on each call; when the fragment has no activity the request is
	 * dropped without being queued.
	 */
	public void requestPage() {
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(259);
		requestContext.setCurPage(curPage);
		if (activity != null) {
			activity.addRequestToRequestCache(requestContext);
		}
	}
	
	@Override
	protected void onRefresh() {
		curPage = 1;
		refreshing = true;
		requestPage();
	}
	
	@Override
	protected void onLoadMore() {
		curPage++;
		requestPage();
	}
	
	@Override
	protected void onListItemClick(int position) {
		
	}
	
	/**
	 * Shows dynamicItems when it has entries, otherwise geniusList; getCount and getItemViewType
	 * follow the same precedence, so each position indexes the list being shown.
	 */
	class TradeAdapter extends BaseAdapter {

		/**
		 * Holders of the row being bound; each getView call overwrites the one for its type before
		 * binding, so they are valid only within that call.
		 */
		TradeHolder tradeHolder;
		GeniusHolder geniusHolder;
		
		@Override
		public int getCount() {
			// Example: 3 feed rows and 5 ranking rows give 3; no feed rows and 5 ranking rows give
			// 5.
			if (dynamicItems != null && dynamicItems.size() > 0) {
				return dynamicItems.size();
			} else if (geniusList != null && geniusList.size() > 0) {
				return geniusList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			
			// The feed takes precedence: a non-stock object in the feed falls through to -1 rather
			// than to the ranking type.
			if (dynamicItems != null && dynamicItems.size() > 0) {
				Object obj = dynamicItems.get(position);
				if (obj instanceof TradeChanceStock) {
					return viewTypeStock;
				}
			} else if (geniusList != null && geniusList.size() > 0) {
				return viewTypeGenius;
			}
			
			// 没有可显示的类型
			return -1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// The list only hands back a convertView created for the same view type, so its tag
			// holds the matching holder kind.
			int type = getItemViewType(position);
			if (convertView == null) {
				
				// A new row gets its holder built once and stored as the tag, so later binds skip
				// the findViewById lookups.
				switch (type) {
					case viewTypeStock: {
						convertView = inflater.inflate(R.layout.item_dynamic_trade, null);

						tradeHolder = new TradeHolder();
						initTradeViews(tradeHolder, convertView);
						convertView.setTag(tradeHolder);
						break;
					}
					case viewTypeGenius: {
						convertView = inflater.inflate(R.layout.item_dynamic_trade_empty, null);
						geniusHolder = new GeniusHolder();
						initGeniusViews(geniusHolder, convertView);
						convertView.setTag(geniusHolder);
						break;
					}
					default:
						break;
				}
			} else {
				switch (type) {
					case viewTypeStock: {
						tradeHolder = (TradeHolder) convertView.getTag();
						break;
					}
					case viewTypeGenius: {
						geniusHolder = (GeniusHolder) convertView.getTag();
						break;
					}
					default:
						break;
				}
			}
			
			// Binding runs for new and recycled rows alike; fields a bind method leaves untouched
			// keep the values of the row the view last showed.
			switch (type) {
				case viewTypeStock: {
					Object obj = dynamicItems.get(position);
					bindTradeItem(tradeHolder, obj);
					break;
				}
				case viewTypeGenius: {
					GeniusRankingData data = geniusList.get(position);
					bindGenius(geniusHolder, data, position);
					break;
				}
				default:
					break;
			}
			return convertView;
		}
	}
	
	/**
	 * 牛人榜
	 * @param holder
	 * @param item
	 */
	private void bindGenius(GeniusHolder holder, GeniusRankingData item, int position) {
		// Stores the row index on the item so the follow click can update geniusList.get(pos). The
		// follow button carries the item as its tag and shows the followed drawable only when
		// isFollowed is exactly "1", the unfollowed one for empty or any other value.
		if (item != null) {
			item.setPos(position);
			StringUtils.loadImage(item.getLogoPhotoUrl(), holder.avatar, R.drawable.user_male);
			holder.name.setText(item.getUserName());
			holder.followButton.setTag(item);
			holder.followButton.setOnClickListener(clickListener);
			holder.seeMoreButton.setOnClickListener(clickListener);
			if (!StringUtils.isEmpty(item.getIsFollowed())) {
				if (item.getIsFollowed().equals("1")) {
					holder.followButton.setBackgroundResource(R.drawable.yiguanzhu);
				} else {
					holder.followButton.setBackgroundResource(R.drawable.guanzhu);
				}
			} else {
				holder.followButton.setBackgroundResource(R.drawable.guanzhu);
			}
			
			// Titles and values are set only when non-empty; otherwise the text views keep what
			// the recycled view last held. Yield values are normalized as percentages and coloured
			// from the same string by StockFormatter.
			if (!StringUtils.isEmpty(item.getMonthYieldTitle())) {
				holder.monthYieldTitle.setText(item.getMonthYieldTitle());
			}
			
			if (!StringUtils.isEmpty(item.getMonthYield())) {
				holder.monthYield.setText(StockFormatter.normalizePercent(item.getMonthYield()));
				holder.monthYield.setTextColor(StockFormatter.colorByPercentString(item.getMonthYield()));
			}
			
			if (!StringUtils.isEmpty(item.getmYieldTitle())) {
				holder.yieldTitle.setText(item.getmYieldTitle());
			}
			
			if (!StringUtils.isEmpty(item.getmYield())) {
				holder.yieldValue.setText(StockFormatter.normalizePercent(item.getmYield()));
				holder.yieldValue.setTextColor(StockFormatter.colorByPercentString(item.getmYield()));
			}
			
			if (!StringUtils.isEmpty(item.getWinRatioTitle())) {
				holder.winRatioTitle.setText(item.getWinRatioTitle());
			}
			
			if (!StringUtils.isEmpty(item.getWinRatio())) {
				holder.winRatio.setText(StockFormatter.normalizePercent(item.getWinRatio()));
			}
			
			// The top divider appears only above the first row and the see-more button only on the
			// last, e.g. with 5 ranking rows it shows at position 4.
			if (position == 0) {
				holder.topDivider.setVisibility(View.VISIBLE);
			} else {
				holder.topDivider.setVisibility(View.GONE);
			}
			
			if (position == geniusList.size() - 1) {
				holder.seeMoreButton.setVisibility(View.VISIBLE);
			} else {
				holder.seeMoreButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Maps a touch to a character of the TextView's text and fires the first ClickableSpan there.
	 * Coordinates move from view space into text layout space by removing the total padding and
	 * adding the scroll offset, then resolve to a line and an offset within it.
	 */
	View.OnTouchListener spanTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
            TextView widget = (TextView) v;
            Object text     = widget.getText();
            
            // Wrapping lets getSpans be queried whatever CharSequence type getText returns.
            Spannable buffer = Spannable.Factory.getInstance() .newSpannable((CharSequence)text);

            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            	
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line     = layout.getLineForVertical(y);
                int off      = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // DOWN and UP over a span are both consumed so the view skips its own handling,
                // but onClick fires only on UP; touches off any span and other actions such as
                // MOVE return false.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    return true;
                }
            }
            return false;
        }
	};
	
	/**
	 * Shared by the buttons, texts and layouts bound in this fragment; it decides by view id and
	 * reads the row's data from the view tag, which the bind methods set beforehand.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			// 点击买入卖出的跳转
			case R.id.buySell: {
				// The content text may carry a feed item or a TopicStockData. For a feed item,
				// type "1" opens the stock page via moveToStockByType, type "3" opens the note,
				// and any other type, null included, opens the plain stock or fund page.
				if (v.getTag() instanceof TradeChanceStock) {
					TradeChanceStock data = (TradeChanceStock) v.getTag();
					String type = data.getType();
					if (type != null && type.equals("1")) { // 股票
						ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(data.getStockMarket()), data.getInnerCode(), data.getStockCode(), data.getStockName(), data.getStockMarket(), 5);
					} else if ("3".equals(type)) {
						ActivityNavigator.openNoteDetail(data.getNoteID());
					} else { // 其他类型
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(data.getStockMarket()), data.getInnerCode(),
								data.getStockCode(), data.getStockName(), data.getStockMarket());
					}
					TrackingHelper.trackEvent(activity, "statu_transactionstock");
				} else if (v.getTag() instanceof TopicStockData) {
					TopicStockData data = (TopicStockData) v.getTag();
					TopicLinkHandler.handleClick(data, activity);
				}
				break;
			}
			case R.id.personStockLayout: {
				// The tag is set together with this listener in bindTradeItem and cleared with it,
				// so it is a TradeChanceStock whenever this case runs.
				TradeChanceStock data = (TradeChanceStock) v.getTag();
				ActivityNavigator.moveToUserPage(50, data.getUserId(), data.getUserName(), true);
				
				// 统计
				TrackingHelper.trackEvent(activity, "statu_transactionpage");
				break;
			}
			// 点击购买跳转
			case R.id.buy: {
				// Proceeds only when UserManager.checkLogin returns false. Types "10" and "11" go
				// to the fund trade tab unless moveFundBindStep returns true; type "1" opens a buy
				// (buySellType 0) only when the market is non-empty; type "3" opens the note;
				// other types do nothing but still record the tracking event.
				if (!UserManager.checkLogin(activity)) {
					if (v.getTag() instanceof TradeChanceStock) {
						TradeChanceStock data = (TradeChanceStock) v.getTag();
						if ("10".equals(data.getType()) || "11".equals(data.getType())) { // 基金
							if (!activity.moveFundBindStep()) {
								FundRealCompoundData entity = new FundRealCompoundData();
								entity.setInnerCode(data.getInnerCode());
								entity.setFundcode(data.getStockCode());
								entity.setFundname(data.getStockName());
								entity.setMarket(data.getStockMarket());
								FundNavigator.openTabOperate(entity, 1, 1002);
							}
						} else if ("1".equals(data.getType())) { // 股票
							if (!StringUtils.isEmpty(data.getStockMarket())) {
								openTrade(0, data);
							}
						} else if ("3".equals(data.getType())) {
							ActivityNavigator.openNoteDetail(data.getNoteID());
						}
					}
					// 统计
					TrackingHelper.trackEvent(activity, "statu_transactionbuy");
				}
				break;
			}
			// 牛人榜关注
			case R.id.guanzhu: {
				// pos was set in bindGenius, so the matching entry is marked followed locally
				// right after requestAddOperation is called, and the redraw swaps the button
				// drawable without waiting for a reply.
				GeniusRankingData data = (GeniusRankingData) v.getTag();
				if (data != null) {
					ActivityNavigator.requestAddOperation(46, "add", data.getUserID());
					geniusList.get(data.getPos()).setIsFollowed("1");
					adapter.notifyDataSetChanged();
				}
				break;
			}
			// 牛人榜查看更多
			case R.id.seeMore: {
				ActivityNavigator.openGeniusRanking(49, 3, "0", "稳健牛人", true);
				break;
			}
			default:
				break;
			}
		}
	};
	
	private void bindTradeItem(TradeHolder holder, Object item) {
		// Anything other than a TradeChanceStock is ignored, leaving the recycled row's old
		// contents.
		if (item != null) {
			if (item instanceof TradeChanceStock) {
				TradeChanceStock data = (TradeChanceStock) item;
				
				// 用户头像信息
				StringUtils.loadImage(data.getUserLogoUrl(), holder.userImage, R.drawable.bbs_img_default);
				if (!StringUtils.isEmpty(data.getAddTime())) {
					holder.time.setText(data.getAddTime());
				}
				// The profile click is attached only when a user name exists. Otherwise the name,
				// listener and tag from an earlier item are cleared.
				if (!StringUtils.isEmpty(data.getUserName())) {
					holder.userName.setText(data.getUserName());
					holder.personStockLayout.setTag(data);
					holder.personStockLayout.setOnClickListener(clickListener);
				} else {
					holder.userName.setText("");
					holder.personStockLayout.setTag(null);
					holder.personStockLayout.setOnClickListener(null);
				}
				
				// 买入卖出内容
				holder.buySellText.setText("");
				holder.buySellText.setTag(null);
				holder.buySellText.setOnClickListener(null);
				holder.buyButton.setVisibility(View.GONE);
				if (!StringUtils.isEmpty(data.getDynamicType()) && !StringUtils.isEmpty(data.getType())) {
					List<TopicContentData> list = data.getContentList();
					if (list != null && list.size() > 0) {
						DynamicViewHelper.bindTopicContent(activity, holder.buySellText, list.get(0));
						// 根据动态类型和种类决定显示哪种按钮
						bindTradeButtons(data, holder);
					}
				}
				// 用户徽章
				DynamicViewHelper.setUserBadgesAlt(data.getUserIcons(), holder.icon1, holder.icon2, holder.icon3, holder.icon4);
			}
		}
	}
	
	/**
	 * 动态页面交易机会Item的交易按钮
	 * @param data
	 * @param holder 整个Item
	 */
	private void bindTradeButtons(TradeChanceStock data, TradeHolder holder) {
		
		// Dynamic types 5, 8, 9 and 10 show the button for type "1" (labelled 买入) or "3" (解锁) and
		// always make the content text clickable; 7 shows it for fund types "10" and "11"; any
		// other dynamic type leaves the button hidden and the text inert. Example: dynamic type
		// "8" with type "3" shows 解锁, whose click opens the note.
		String dynamicType = data.getDynamicType(); // 动态类型
		String type = data.getType(); // 动态种类
		
		// Tagged for every dynamic type, even when the button stays hidden; the buy click reads
		// this tag.
		holder.buyButton.setTag(data);
		
		if ("5".equals(dynamicType) || "8".equals(dynamicType) || "9".equals(dynamicType) || "10".equals(dynamicType)) {
			if ("1".equals(type) || "3".equals(type)) {
				holder.buyButton.setVisibility(View.VISIBLE);
				if (("1").equals(type)) {
					holder.buyButton.setText("买入");
				} else if (("3").equals(type)) {
					holder.buyButton.setText("解锁");
				}
				holder.buyButton.setOnClickListener(clickListener);
			} else {
				holder.buyButton.setVisibility(View.GONE);
			}
			holder.buySellText.setTag(data);
			holder.buySellText.setOnClickListener(clickListener);
		} else if ("7".equals(dynamicType)) { // 基金显示按钮，其他不显示
			// The label is not set in this branch, so it keeps whatever text the button view
			// already holds.
			if ("10".equals(type) || "11".equals(type)) { // 显示
				holder.buyButton.setVisibility(View.VISIBLE);
				holder.buyButton.setOnClickListener(clickListener);
				// 买入卖出内容监听
				holder.buySellText.setTag(data);
				holder.buySellText.setOnClickListener(clickListener);
			} else if ("13".equals(type)) { // 不显示，也不监听内容
				holder.buyButton.setVisibility(View.GONE);
			} else { // 不显示
				holder.buyButton.setVisibility(View.GONE);
				// 买入卖出内容监听
				holder.buySellText.setTag(data);
				holder.buySellText.setOnClickListener(clickListener);
			}
		}
	}
	
	/**
	 * 交易跳转
	 * @param buySellType
	 * @param stock
	 */
	private void openTrade(int buySellType, TradeChanceStock stock) {

		// Runs only when checkLogin returns false. Hong Kong markets and market "7" go to the
		// foreign buy flow; the rest open TradeActivity with a stock request of type 5 carrying
		// buySellType, and only buySellType 1 also sets user trade type 1. stockMarket must be
		// non-null for the equals call; the buy click checks it is non-empty before calling.
		if (!UserManager.checkLogin(activity)) {
			String stockMarket = stock.getStockMarket();
		
			if (StockMarketUtil.isHkMarket(stockMarket) || stockMarket.equals("7")) {
				ForeignTradeHelper.startForeignBuy(activity, buySellType, stock.getStockName(), stock.getStockCode(), stock.getInnerCode(), stockMarket);
			} else { // 买卖买入
				ActivityRequestContext requestContext = ActivityRequestContextFactory.createStockRequest(-1, stock.getInnerCode(), 
						stock.getStockCode(), stock.getStockName(), stockMarket);
				requestContext.setBuySellType(buySellType);
				requestContext.setType(5);
				if (buySellType == 1) {
					requestContext.setUserTradeType(1);
				}
				activity.moveNextActivity(TradeActivity.class, requestContext);
			}
		}
	}
	
	private void initGeniusViews(GeniusHolder holder, View view) {
		// Looked up once per inflated ranking row; the divider shown above the first row is the
		// view with id tip.
		holder.avatar = (ImageView) view.findViewById(R.id.geniusImg);
		holder.name = (TextView) view.findViewById(R.id.geniusName);
		holder.followButton = 	(ImageButton) view.findViewById(R.id.guanzhu);
		holder.topDivider = (TextView) view.findViewById(R.id.tip);
		holder.monthYieldTitle = (TextView) view.findViewById(R.id.tip1);
		holder.yieldTitle = (TextView) view.findViewById(R.id.tip2);
		holder.winRatioTitle = (TextView) view.findViewById(R.id.tip3);
		holder.monthYield = (TextView) view.findViewById(R.id.value1);
		holder.yieldValue = (TextView) view.findViewById(R.id.value2);
		holder.winRatio = (TextView) view.findViewById(R.id.value3);
		holder.seeMoreButton = (Button) view.findViewById(R.id.seeMore);
	}
	
	private void initTradeViews(TradeHolder holder, View view) {
		holder.userImage = (ImageView) view.findViewById(R.id.userImg);
		holder.userIdentifyIcon = (ImageView) view.findViewById(R.id.user_indentify);
		holder.userName = (TextView) view.findViewById(R.id.userName);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.buySellText = (TextView) view.findViewById(R.id.buySell);
		holder.buyButton = (Button) view.findViewById(R.id.buy);
		holder.personStockLayout = (RelativeLayout) view.findViewById(R.id.personStockLayout);
		holder.icon1 = (ImageView) view.findViewById(R.id.img1);
		holder.icon2 = (ImageView) view.findViewById(R.id.img2);
		holder.icon3 = (ImageView) view.findViewById(R.id.img3);
		holder.icon4 = (ImageView) view.findViewById(R.id.img4);
	}
	
	/**
	 * Caches a ranking row's views; filled by initGeniusViews and stored as the row's tag.
	 */
	private class GeniusHolder {
		ImageView avatar;
		TextView name;
		ImageButton followButton;
		TextView topDivider;
		TextView monthYieldTitle;
		TextView yieldTitle; 
		TextView winRatioTitle;
		TextView monthYield;
		TextView yieldValue;
		TextView winRatio;
		Button seeMoreButton;
	}
	
	/**
	 * Caches a feed row's views; filled by initTradeViews and stored as the row's tag.
	 */
	private class TradeHolder {
		ImageView userImage;
		ImageView userIdentifyIcon;
		TextView userName;
		TextView time;
		TextView buySellText;
		Button buyButton;
		RelativeLayout personStockLayout;
		ImageView icon1;
		ImageView icon2;
		ImageView icon3;
		ImageView icon4;
	}
}
