/*
 * Shows a paged feed that mixes topic posts and stock trade entries, with a header row that
 * announces new messages. Pages are requested with request ID 36 through the host activity's
 * request cache. handleFollowResponse parses each reply and either replaces or appends to items,
 * depending on curPage, which onRefresh resets and onLoadMore advances. FollowAdapter renders each
 * item by its runtime type and tags child views with their data, so the shared clickListener and
 * ClickSpan can read it back on click. onActivityCreated creates the header views and adapter that
 * the response handlers later use.
 */
package com.priroren.stock.fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.priroren.stock.activity.main.DynamicActivity;
import com.priroren.stock.activity.pager.FollowTradeActivity;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.TradeActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.FollowData;
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.DynamicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.fragment.basic.SystemBasicListFragment;
import com.priroren.stock.image.download.SmartImageView;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends SystemBasicListFragment {

	private FollowAdapter adapter;
	private RelativeLayout headerLayout;
	private SmartImageView newUserImg;
	private TextView newMsgView;
	private LinearLayout oneMsgLayout;
	private TextView userNameView;
	private TextView contentView;
	/**
	 * Holds TopicData and TradeChanceStock objects in feed order. setItems stores the caller's
	 * list reference itself, so later appendItems and toggleTopDown change that same list.
	 */
	private List<Object> items = new ArrayList<>();
	/**
	 * Starts at 1. handleFollowResponse treats any value above 1 as a next page and appends its
	 * rows instead of replacing the list.
	 */
	private int curPage = 1;

	// 处理动态内容被高亮显示的事件监听器
	View.OnTouchListener spanTouchListener = new View.OnTouchListener() {

		// 触屏时执行
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// 获取触屏事件的文本
			CharSequence text = ((TextView) view).getText();
			// 用Factory生成Spannable
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
			// A Spannable is built from the current text on every touch so getSpans can be
			// queried; the ClickSpans set by buildContentSpan are carried into it.
			TextView textView = (TextView) view;

			// Only DOWN and UP are handled. Returning true on DOWN over a span keeps the following
			// UP coming to this view, and only UP fires the click; MOVE and other actions return
			// false.
			int action = event.getAction();

			// 处理高亮显示的文本事件
			if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN)) {
				// 获取触屏的X
				int touchX = (int) event.getX();
				// 获取触屏的Y
				int touchY = (int) event.getY();
				// 换算成文本内容中的坐标
				int textX = touchX - textView.getTotalPaddingLeft();
				// Touch coordinates are moved into the text's own space by removing padding and
				// adding scroll. For example, x 50 with left padding 10 and no scroll gives 40,
				// which the Layout turns into a line and a character offset.
				int textY = touchY - textView.getTotalPaddingTop();
				int scrolledX = textX + textView.getScrollX();
				int scrolledY = textY + textView.getScrollY();
				// 根据对应的layout和offset计算相应的行
				Layout layout = textView.getLayout();
				int line = layout.getLineForVertical(scrolledY);
				int offset = layout.getOffsetForHorizontal(line, scrolledX);

				// 获取该位置上的可点击span
				ClickableSpan[] spans = spannable
						.getSpans(offset, offset, ClickableSpan.class);
				// With no span under the finger, false is returned and the event is left to the
				// view's own handling.
				if (spans.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						// 调用点击的回调
						spans[0].onClick(textView);
					}
					// If several spans cover the offset, only the first one is invoked.
					return true;
				}
			}

			return false;

		}

	};

	/**
	 * One listener is shared by every row. The view id picks the action, and the data it needs
	 * comes from the view's tag, which getView sets before attaching this listener.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);

			int vid = v.getId();
			// For a trade row body, followerType "1" opens the stock through moveToStockByType
			// with type 7. Any other value, including null, uses moveToStockOrFundPlain.
			if (vid == R.id.innerStockLayout) {
				TradeChanceStock item = (TradeChanceStock) v.getTag();
				String followerType = item.getFollowerType();
				if (followerType != null && followerType.equals("1")) {
					ActivityNavigator.moveToStockByType(StockMarketUtil
									.toMarketId(item.getStockMarket()), item
									.getInnerCode(), item.getStockCode(), item
									.getStockName(), item.getStockMarket(), 7);
				} else {
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil
									.toMarketId(item.getStockMarket()), item
									.getInnerCode(), item.getStockCode(), item
									.getStockName(), item.getStockMarket());
				}
			} else if (vid == R.id.stockHeadLayout) {
				// 启动intent 跳转到 用户详细界面
				TradeChanceStock item = (TradeChanceStock) v.getTag();
				// The stock head layout is tagged with a TradeChanceStock, while the topic head
				// layout below carries a TopicData, so each branch casts to a different type.
				ActivityNavigator.moveToUserPage(50, item.getUserId(), item.getUserName(), true);
			} else if (vid == R.id.userHeadLayout) {
				TopicData item = (TopicData) v.getTag();
				ActivityNavigator.moveToUserPage(50, item.getUserID(), item.getUserName(), true);
			} else if (vid == R.id.topicGoodBtn) {
				// The toggle runs only when checkLoginTo returns false. This button's tag is the
				// row position, not the item.
				boolean loginSuccess = UserManager.checkLoginTo(activity, 1);// 登录
				if (!loginSuccess) {
					toggleTopDown((RelativeLayout) v);
				}
			} else if (vid == R.id.topicReplyBtn) {
				// StockTalkActivity opens only when checkLogin returns false. sid is set only when
				// the topic's sign is not "0".
				boolean loginSuccess = UserManager.checkLogin(activity);
				if (!loginSuccess) {
					TopicData item = (TopicData) v.getTag();
					ActivityRequestContext request = new ActivityRequestContext();
					request.setRequestID(-1);
					request.setParentId(item.getParentID());
					request.setMid(item.getMainID());
					if(!item.getSign().equals("0"))
					{
						request.setSid(item.getTopId());	
					}					
					activity.moveNextActivity(StockTalkActivity.class, request);
				}
			} else if (vid == R.id.operateBtn) {
				// followerType "5" opens the fund operate tab, and "1" opens TradeActivity with
				// buy/sell type 0 and type 7. Any other type does nothing, and getView hides this
				// button for those types.
				boolean loginSuccess = UserManager.checkLogin(activity);
				if (!loginSuccess) {
					if (v.getTag() instanceof TradeChanceStock) {
						TradeChanceStock item = (TradeChanceStock) v.getTag();
						if ("5".equals(item.getFollowerType())) {
							FundNavigator.openTabOperateByCode(
									    item.getInnerCode(),
										item.getStockCode(),
										item.getStockName(), 
										item.getStockMarket(), 
										1,
										1002);
						} else if ("1".equals(item.getFollowerType())) {
							ActivityRequestContext tradeRequest = ActivityRequestContextFactory.createStockRequest(
									-1, 
									item.getInnerCode(), 
									item.getStockCode(), 
									item.getStockName(), 
									"");
							tradeRequest.setBuySellType(0);
							tradeRequest.setType(7);
							activity.moveNextActivity(TradeActivity.class, tradeRequest);
						}
					}
				}
			}

		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(activity);
		// The header is inflated with no parent and then handed to the ListView as its header
		// view.
		View headerLayoutView = inflater.inflate(R.layout.followheader, null);
		// 新消息提示头
		headerLayout = (RelativeLayout) headerLayoutView.findViewById(R.id.headerLayout);
		// 用户头像
		newUserImg = (SmartImageView) headerLayoutView.findViewById(R.id.newUserImg);
		// 新消息文字提示
		newMsgView = (TextView) headerLayoutView.findViewById(R.id.newMsgView);
		// 新用户发布动态提示
		oneMsgLayout = (LinearLayout) headerLayoutView.findViewById(R.id.oneMsgLayout);
		// 发布用户名
		userNameView = (TextView) headerLayoutView.findViewById(R.id.userName);
		// 发布内容
		contentView = (TextView) headerLayoutView.findViewById(R.id.content);

		// The header must be added before setAdapter; it also shifts every list position by one,
		// which onListItemClick relies on.
		listView.addHeaderView(headerLayoutView);
		// 初始化自选列表的适配器
		adapter = new FollowAdapter(getActivity());

		// A cache colour hint of 0 is transparent.
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();

		// The first page is requested only while the list is empty, so returning to the fragment
		// with data already loaded sends nothing. curPage is left as it is.
		if (items.size() <= 0) {
			activity.showDialog(0);
			ActivityRequestContext request = new ActivityRequestContext();
			request.setRequestID(36);
			request.setCurPage(1);
			activity.addRequestToRequestCache(request);
		}
	}

	@Override
	protected void onRefresh() {
		((DynamicActivity) activity).hideRedDot(6);
		((DynamicActivity) activity).clearUnreadState(0);
		// Page 1 is requested again. Because curPage is back to 1, handleFollowResponse will
		// replace the list rather than append to it. The casts above need the host to be a
		// DynamicActivity.
		curPage = 1;
		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(36);
		request.setCurPage(curPage);
		activity.addRequestToRequestCache(request);
	}

	@Override
	protected void onLoadMore() {
		// curPage advances before the request is sent. From page 1 this asks for page 2, and its
		// reply is appended because curPage is now above 1. An empty reply disables loading more
		// but leaves curPage advanced.
		curPage++;

		ActivityRequestContext request = new ActivityRequestContext();
		request.setRequestID(36);
		request.setCurPage(curPage);
		activity.addRequestToRequestCache(request);

	}

	@Override
	protected void onListItemClick(int position) {
		try {
			// Position 0 is the header: it opens FollowTradeActivity and hides the header. Any
			// other position maps back by one, so list position 3 reads items index 2. Only
			// TopicData rows open a topic here.
			if (position <= 0) {
				activity.moveNextActivity(FollowTradeActivity.class, null);
				headerLayout.setVisibility(View.GONE);
			} else {
				Object obj = items.get(position - 1);
				if (obj instanceof TopicData) {
					TopicData item = (TopicData) obj;
					ActivityNavigator.openTopicWithId(item.getMainID(), item.getTopId(), true);
				}
			}
		} catch (Exception ex) {
			// An index outside items, or any other exception, is printed and ignored, so the click
			// does nothing.
			ThrowableExtension.printStackTrace(ex);
		}

	}

	/**
	 * 设置items
	 * 
	 * @param items
	 *            传入items
	 */
	public void setItems(List<Object> items) {
		// Replaces the list wholesale, redraws the rows and ends the refresh indicator.
		this.items = items;
		adapter.notifyDataSetChanged();
		
		stopRefresh();
		
		
	}

	/**
	 * 加入新的数据
	 * 
	 * @param items
	 *            传入items
	 */
	public void appendItems(List<Object> items) {
		// Adds the new page after the rows already shown.
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
		stopRefresh();
	}

	/**
	 * 清除所有数据
	 */
	public void clearItems() {
		this.items.clear();
		adapter.notifyDataSetChanged();// 自适配更新:
		// Setting the adapter again makes the ListView rebuild its rows from the now empty list.
		// curPage goes back to 1, so the next response replaces the list.
		listView.setAdapter(adapter);
		stopRefresh();
		curPage = 1;
	}

	/**
	 * 处理自选列表数据 单只股票交易机会+自选动态的混合数据
	 * 
	 * @param requestID
	 *            请求ID
	 * @param jsonString
	 *            返回的数据
	 */
	public void handleFollowResponse(int requestID, String jsonString) {
		// Replies for any other request ID are ignored. A null parse result leaves both the header
		// and the list unchanged.
		if (requestID == 36) {
			FollowData data = DynamicJsonParser.parseFollowData(jsonString);
			if (data != null) {
				String strNewMessage = data.getNewMessage();
				// The header appears only with a non-empty message. A count of exactly "1" shows
				// the single-author layout with name and content; any other count, null included,
				// shows only the message text.
				if (StringUtils.isEmpty(strNewMessage) == false) {
					headerLayout.setVisibility(View.VISIBLE);
					// 加载新消息提醒
					newUserImg.setImageUrl(data.getUserLogoUrl(), R.drawable.user_male);
					String countStr = data.getCount();
					if (countStr != null && "1".equals(countStr)) {
						newMsgView.setVisibility(View.GONE);
						oneMsgLayout.setVisibility(View.VISIBLE);
						userNameView.setText(data.getUserName());
						contentView.setText(data.getNewMessage());
					} else {
						newMsgView.setVisibility(View.VISIBLE);
						oneMsgLayout.setVisibility(View.GONE);
						newMsgView.setText(data.getNewMessage());
					}
				} else {
					headerLayout.setVisibility(View.GONE);
				}
				List<Object> validList = data.getFollowList();
				// A non-empty page is appended when curPage is above 1. On page 1 it enables
				// load-more and replaces the list. An empty or null page disables load-more and
				// keeps the current rows. For example, after two load-mores curPage is 3, so 10
				// returned rows are appended.
				if (validList != null && validList.size() > 0) {
					if (curPage > 1) {
						appendItems(validList);
					} else {
						stopRefreshEnableLoad();
						setItems(validList);
					}
				} else {
					stopRefreshDisableLoad();
				}
			}
		}

	}

	/**
	 * 设置当前页
	 * 
	 * @param curPage
	 *            当前页
	 */
	public void setCurPage(int curPage) {
		// Sets which page the next response is treated as, which controls whether it replaces or
		// appends.
		this.curPage = curPage;
	}

	/**
	 * Bridges a text span click to an ordinary View listener. Before calling the listener, it tags
	 * the clicked TextView with its own TopicStockData, so the listener reads the span's data
	 * through v.getTag().
	 */
	class ClickSpan extends ClickableSpan implements View.OnClickListener {

		private View.OnClickListener listener;
		private TopicStockData stockData;
		private int styleType;// 使用标记内容的位置

		public ClickSpan(View.OnClickListener listener,	TopicStockData stockData, int styleType) {
			this.stockData = stockData;
			this.listener = listener;
			this.styleType = styleType;
		}

		@Override
		@Instrumented
		public void onClick(View widget) {
			VdsAgent.onClick(this, widget);

			widget.setTag(stockData);
			// Style 1 is used for the quoted source text and 0 for the reply text. It only picks
			// which background selector the TextView gets.
			if (styleType == 1) {
				widget.setBackgroundResource(R.drawable.stextselector);
			} else {
				widget.setBackgroundResource(R.drawable.followtextselector);
			}
			listener.onClick(widget);

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Every linked range is drawn in this fixed colour without an underline, whatever the
			// style type.
			ds.setColor(0xFF37589F);//设置文本颜色
			// 去掉下划线
			ds.setUnderlineText(false);
		}

	}

	private SpannableString buildContentSpan(TopicContentData data, final int styleType) {

		// Dispatches on the span's type. 1 opens the URL in WebActivity, 2 opens a user page, 3
		// opens a plate ranking, 0 opens a stock, and 5 opens a native match screen. Other types
		// do nothing, and any exception is printed and ignored.
		View.OnClickListener listener_ = new View.OnClickListener()  
		{  
			@Override  
			@Instrumented
			public void onClick(View v)
			{  
				VdsAgent.onClick(this, v);
				try
				{
					TopicStockData topicData =(TopicStockData)v.getTag();
					int listType = topicData.getType();
	
					if(listType == 1)
					{
						ActivityRequestContext request = new ActivityRequestContext();
						request.setRequestID(-1);
						request.setUrl(topicData.getUrl());
						activity.moveNextActivity(WebActivity.class, request);
					}
					else if(listType == 2)
					{
						ActivityNavigator.moveToUserPage(50,topicData.getUserId(),topicData.getUserName(), true); 	
					}
					else if(listType == 3)
					{
						// The plate type picks the ranking page: 1 gives 4 and 2 gives 135; any
						// other value keeps -1. For example, plate type 2 builds
						// createPagedRequest(135, plateID, 0, 45, 1, 15).
						int pageId = -1;
						if(topicData.getPlateType() == 1)
						{
							pageId = 4;
						}
						else if(topicData.getPlateType() == 2)
						{
							pageId = 135;
						}
						ActivityRequestContext requestRank = ActivityRequestContextFactory.createPagedRequest(pageId, 
													topicData.getPlateID(),
													0,
													45,
													1,
													15);
						requestRank.setMainTitleName(topicData.getPlateName());
						requestRank.setRankingIndex(1);
						activity.moveNextActivity(StockRankingActivity.class, requestRank); 
						
					}
					else if(listType == 0)
					{
						final String stockCode = topicData.getStockCode();
						final String stockName = topicData.getStockName();
						final String innerCode = topicData.getInnerCode();					
						final String stockMarket = topicData.getStockMarket();
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stockMarket), innerCode, stockCode, stockName, stockMarket);
					} 
					else if (listType == 5) {
						int nativeType = topicData.getNativeType();
						if (nativeType == 1) {
							ActivityNavigator.openMyStockMatch(99,
									UserManager.getToken(), nativeType,
									true);
						} else if (nativeType == 2) {
							// The ranking is opened only when at least one native parameter
							// exists, and only the first parameter's value is passed.
							if (topicData.getNativeParams() != null && topicData.getNativeParams().size() > 0)
								ActivityNavigator.openMatchRanking(85,
										topicData.getNativeParams().get(0).getValue(), "",
										"0", UserManager.getToken(),
										true);
						}
					}
				}
				catch (Exception ex)
				{
					ThrowableExtension.printStackTrace(ex);
				}
                  
			}
		};
		
		
		// Each stock entry marks the range from its index to index plus length; for example, index
		// 4 and length 6 covers characters 4 to 9. If a range falls outside the text, the
		// exception is caught and the text returns with only the spans set before it and without
		// face parsing.
		SpannableString spanableInfo = new SpannableString(data.getText());  
		try
		{
			List<TopicStockData> stockList = data.getStockList();
	  
			for (int i = 0; i < stockList.size(); i++)
			{  
			   TopicStockData topicData =stockList.get(i);
			   ClickSpan span = new ClickSpan(listener_, topicData, styleType);
			   spanableInfo.setSpan(span, topicData.getIndex(), topicData.getIndex() + topicData.getLength(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// Face parsing runs on the same SpannableString after the clickable spans have been
			// added.
			FaceParser.parse(activity, spanableInfo);
		}
		catch(Exception ex)
		{
			ThrowableExtension.printStackTrace(ex);
		}
         
		return spanableInfo;  
  }
	
	/**
	 * 处理点击动态的赞、踩按钮事件 方法
	 * 
	 * @param layoutView
	 *            动态item项view
	 */
	private void toggleTopDown(RelativeLayout layoutView) {
		try{
			// The tag is the Integer position that getView put on the button, and it indexes items
			// directly. A value of "1" becomes "0", and any other value becomes "1".
			int position = (Integer) layoutView.getTag();
			TopicData item = (TopicData) items.get(position);
			String topDown = item.getTopDownValue();
			String strMainID = item.getMainID();
			String strTopId = item.getTopId();
			if (topDown.equals("1"))
			{
				// 目前是赞，则转换成踩
				item.setTopDownValue("0");
				ActivityNavigator.requestMidSort(89, strMainID, strTopId, 0);
			}
			else
			{
				// 目前是踩，则转换成赞
				item.setTopDownValue("1");
				ActivityNavigator.requestMidSort(89, strMainID, strTopId, 0);
			}
	
			items.set(position, item);
			// Redrawing the rows makes getView pick the icon that matches the new value.
			adapter.notifyDataSetChanged();
		}		
		catch (Exception ex)
		{
			ThrowableExtension.printStackTrace(ex);
		}
	}

	/**
	 * 自选列表的适配器
	 * 
	 */
	private class FollowAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FollowAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts only the feed items. The header is not included, because the ListView
			// accounts for it when positions are passed back.
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used for this list; clicks go through onListItemClick and
			// items.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FollowItemHolder holder;
			// A row layout is inflated only when no view is being recycled; its child views are
			// found once and kept in the holder stored as the view's tag.
			if (convertView == null) {
				holder = new FollowItemHolder();
				convertView = inflater.inflate(R.layout.dtopicitem, null);
				// 动态用户布局
				holder.topicLayout = (LinearLayout) convertView.findViewById(R.id.topicLayout);
				// 动态引用布局
				holder.referenceLayout = (LinearLayout) convertView.findViewById(R.id.refrenceLayout);
				// 动态用户头像
				holder.userImg = (SmartImageView) convertView.findViewById(R.id.userImg);
				// 动态用户昵称
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				// 动态用户发表内容
				holder.replyContent = (TextView) convertView.findViewById(R.id.replyContent);
				// 引用布局的昵称
				holder.sourceUserName = (TextView) convertView.findViewById(R.id.sourceUserName);
				// 引用布局内容
				holder.sourceContent = (TextView) convertView.findViewById(R.id.sourceContent);
				// 动态发表的时间和(回复/发表)
				holder.topicTime = (TextView) convertView.findViewById(R.id.topicTime);
				// 动态用户头像、昵称的布局
				holder.userHeadLayout = (LinearLayout) convertView.findViewById(R.id.userHeadLayout);

				// 股票布局
				holder.stockLayout = (LinearLayout) convertView.findViewById(R.id.stockLayout);
				// 用户头像
				holder.stockUserImg = (SmartImageView) convertView.findViewById(R.id.stockUserImg);
				// 用户昵称
				holder.stockUserName = (TextView) convertView.findViewById(R.id.stockUserName);
				// 买/卖出
				holder.buySell = (TextView) convertView.findViewById(R.id.buySell);
				// 股票名称
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				// 买卖时间
				holder.tradeTime = (TextView) convertView.findViewById(R.id.tradeTime);
				// 动作按钮
				holder.operateBtn = (Button) convertView.findViewById(R.id.operateBtn);
				// 内部布局
				holder.innerStockLayout = (LinearLayout) convertView.findViewById(R.id.innerStockLayout);
				// 股票头像、昵称的点击布局
				holder.stockHeadLayout = (LinearLayout) convertView.findViewById(R.id.stockHeadLayout);
				// 动态按钮布局
				// 赞布局
				holder.topicGoodBtn = (RelativeLayout) convertView.findViewById(R.id.topicGoodBtn);
				// 赞、踩图标
				holder.topicGoodImg = (ImageView) convertView.findViewById(R.id.topicGoodImg);
				// 回复布局
				holder.topicReplyBtn = (RelativeLayout) convertView.findViewById(R.id.topicReplyBtn);
				// 达人标识
				holder.geniusImg = (ImageView) convertView.findViewById(R.id.geniusImg);
				convertView.setTag(holder);
			} else {
				holder = (FollowItemHolder) convertView.getTag();
			}

			// 单只股票交易机会+自选动态的混合数据处理
			Object obj = items.get(position);
			// Each item type shows its own layout and hides the other's, because a recycled row
			// may last have shown the other type. An item of any other type leaves the recycled
			// view as it was.
			if (obj instanceof TopicData) {
				// 自选动态
				holder.topicLayout.setVisibility(View.VISIBLE);
				holder.stockLayout.setVisibility(View.GONE);

				TopicData dynamic = (TopicData) obj;
				String followerType = dynamic.getFollowerType();
				// 用户头像
				holder.userImg.setImageUrl(dynamic.getUserLogoUrl(), R.drawable.user_male);
				// 用户昵称
				holder.userName.setText(dynamic.getUserName());
				// 引用的用户昵称
				holder.sourceUserName.setText(dynamic.getSourceUserName());
				// 回复内容消息解析
				List<TopicContentData> contentList = dynamic.getContentList();
				// Only the first content entry is rendered, and an empty or null list clears the
				// text.
				if( contentList != null && contentList.size() > 0)
				{
					holder.replyContent.setText(buildContentSpan(contentList.get(0),0));
					holder.replyContent.setHighlightColor(0xFFC6CEDC);
				}
				else
				{
					holder.replyContent.setText("");
				}
				
				// 被回复内容消息解析
				List<TopicContentData> sContentList = dynamic.getsContentList();
				//被回复内容
				if(sContentList != null &&sContentList.size() > 0)
				{
					// The quoted text uses style 1, so its spans get the other background selector
					// when clicked.
					holder.sourceContent.setText(buildContentSpan(sContentList.get(0),1));
					holder.sourceContent.setHighlightColor(0xFFC6CEDC);
				}
	
				// The clickable spans respond only through this touch listener, which turns
				// touches on them into span clicks.
				holder.replyContent.setOnTouchListener(spanTouchListener);
				holder.sourceContent.setOnTouchListener(spanTouchListener);

				// 类型为"3"时是发表，隐藏引用布局；否则是回复，显示引用布局
				if (followerType != null) {
					// Type "3" is a new post, so the quoted block is hidden; any other non-null
					// type is a reply and shows it. A null type changes neither the quoted block
					// nor the time text.
					if (followerType.equals("3")) {// 是发表
						holder.referenceLayout.setVisibility(View.GONE);
						// 动态时间和动作
						holder.topicTime.setText(dynamic.getAddTime() + "发表");
					} else {// 是回复
						holder.referenceLayout.setVisibility(View.VISIBLE);
						holder.topicTime.setText(dynamic.getAddTime() + "回复");
					}
				}

				// 用户头像、昵称的点击
				holder.userHeadLayout.setTag(dynamic);
				holder.userHeadLayout.setOnClickListener(clickListener);

				// 动态按钮布局
				// 用户"赞"按钮
				holder.topicGoodBtn.setTag(position);
				holder.topicGoodBtn.setOnClickListener(clickListener);
				// "1" shows the pressed icon and any other non-null value shows the normal one;
				// null leaves the icon unchanged.
				if (dynamic.getTopDownValue() != null) {//根据赞和不赞，显示图标	
	
					if (dynamic.getTopDownValue().equals("1")) {
						// 赞
						holder.topicGoodImg.setImageResource(R.drawable.topic_good_p);
					} else {
						// 不赞
						holder.topicGoodImg.setImageResource(R.drawable.topic_good_n);
					}
				}
	
				// 用户"回复"按钮
				holder.topicReplyBtn.setTag(dynamic);
				holder.topicReplyBtn.setOnClickListener(clickListener);
			} else if (obj instanceof TradeChanceStock) {
				try {
					// 单只股票交易机会
					holder.topicLayout.setVisibility(View.GONE);
					holder.stockLayout.setVisibility(View.VISIBLE);

					TradeChanceStock stock = (TradeChanceStock) obj;
					String followerType = stock.getFollowerType();
					// 用户头像
					holder.stockUserImg.setImageUrl(stock.getUserLogoUrl(), R.drawable.user_male);
					// 用户昵称
					holder.stockUserName.setText(stock.getUserName());
					// 买/卖出
					String strMessage = stock.getMessage();
					// The message is split just after its first ")". For example, "(x)Name" gives
					// index 2, so the action part is "(x)" and the name is "Name". With no ")" the
					// index is -1, so the action part is empty and the whole message becomes the
					// name.
					int iMessage = strMessage.indexOf(")");
					String strBuySell = strMessage.substring(0, iMessage + 1);
					// 股票名称
					String strStockName = strMessage.substring((iMessage + 1),
							strMessage.length());

					// Types other than "1" and "5" hide the operate button and colour the
					// two-character sell marker. "1" and "5" show the button and colour the buy
					// marker instead.
					if (followerType.equals("1") == false && followerType.equals("5") == false)	{
						// 卖出交易
						holder.operateBtn.setVisibility(View.GONE);
						if (!StringUtils.isEmpty(strBuySell)) {
							int sellIndex = strBuySell.indexOf("卖出");
							if (sellIndex != -1) {

								SpannableStringBuilder sb = new SpannableStringBuilder(strBuySell);
								ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF5BB800);
								// The span covers exactly the two characters of the marker found
								// by indexOf.
								sb.setSpan(fcs, sellIndex, (sellIndex + 2),
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

								holder.buySell.setText(sb);
							}
						}					
						
					} else {
						//买入交易	
						holder.operateBtn.setVisibility(View.VISIBLE);
						if (!StringUtils.isEmpty(strBuySell)) {
							int buyIndex = strBuySell.indexOf("买入");
							if (buyIndex != -1) {
								SpannableStringBuilder sb = new SpannableStringBuilder(strBuySell);
								ForegroundColorSpan fcs = new ForegroundColorSpan(0xFFF02828);
								sb.setSpan(fcs, buyIndex, buyIndex + 2,
										Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

								holder.buySell.setText(sb);
							}
						}

					}
					holder.stockName.setText(strStockName);
					// 买卖时间
					holder.tradeTime.setText(stock.getAddTime());
					// 动作按钮
					holder.operateBtn.setTag(stock);
					holder.operateBtn.setOnClickListener(clickListener);

					holder.innerStockLayout.setTag(stock);// 股票布局
					holder.innerStockLayout.setOnClickListener(clickListener);

					holder.stockHeadLayout.setTag(stock);// 股票操盘手头像
					holder.stockHeadLayout.setOnClickListener(clickListener);
				} catch (Exception ex) {
					// A null message or follower type throws here and is printed. Views bound
					// before the failure keep their new values.
					ThrowableExtension.printStackTrace(ex);
				}
			}
			return convertView;
		}
	}

	/**
	 * 自选界面 单只股票交易机会+自选动态 ViewHolder
	 * 
	 */
	public final class FollowItemHolder {
		// 动态用户布局
		LinearLayout topicLayout;
		// 动态引用布局
		LinearLayout referenceLayout;
		// 动态用户头像
		SmartImageView userImg;
		// 动态用户昵称
		TextView userName;
		// 动态用户发表内容
		TextView replyContent;
		// 引用的用户昵称
		TextView sourceUserName;
		// 动态引用的内容
		TextView sourceContent;
		// 动态发表的时间和回复/发表
		TextView topicTime;
		// 动态按钮布局
		// 赞布局
		RelativeLayout topicGoodBtn;
		// 赞、踩图标
		ImageView topicGoodImg;
		// 回复布局
		RelativeLayout topicReplyBtn;
		// 动态用户头像、昵称的布局
		LinearLayout userHeadLayout;
		// 达人标识
		ImageView geniusImg;

		// 股票布局
		LinearLayout stockLayout;
		// 用户头像
		SmartImageView stockUserImg;
		// 用户昵称
		TextView stockUserName;
		// 买/卖出
		TextView buySell;
		// 股票名称
		TextView stockName;
		// 买卖时间
		TextView tradeTime;
		// 动作按钮
		Button operateBtn;
		// 内部点击布局
		LinearLayout innerStockLayout;
		// 股票操盘手头像、昵称的点击布局
		LinearLayout stockHeadLayout;
	}

}
