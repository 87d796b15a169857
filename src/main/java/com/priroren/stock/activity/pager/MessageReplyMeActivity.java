/*
 * Shows a paged list of replies addressed to the current user. The list is loaded through request
 * 272 of the inherited request cache and parsed by DynamicJsonParser. refreshData queues a request
 * for currentPage, and updateViewData then replaces or extends dataList, which
 * MessageReplyMeAdapter renders row by row through bindItem. Each row tags its views with its
 * TopicData and shares itemClickListener, which dispatches on view id to navigation. Row text
 * carries TopicStockSpan links from buildSpannableContent, and textTouchListener fires them by
 * hand. onRefresh resets the page to 1, onLoadMore advances it, and an empty page stops further
 * loading.
 */
package com.priroren.stock.activity.pager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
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
import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.entity.TradeChanceStock;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DynamicViewHelper;
import com.priroren.stock.data.helper.FundNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.DynamicJsonParser;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyMeActivity extends SystemBasicListActivity{

	/**
	 * Rows shown by the adapter. It holds parsed feed objects, of which bindItem draws only
	 * TopicData. It is replaced by setData and extended by appendData.
	 */
	private List<Object> dataList = new ArrayList<Object>();
	private LayoutInflater inflater;
	private MessageReplyMeAdapter adapter;
	/**
	 * One-based page sent with the next request. onRefresh sets it to 1, and onLoadMore increments
	 * it before requesting.
	 */
	private int currentPage = 1;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it uses the inherited titleNameView, titleRefreshBtn
		// and listView.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only while nothing is shown, so returning to the screen keeps an already loaded
		// list and its page position.
		if(dataList == null || dataList.size() == 0){
			refreshData();
		}
	}

	private void initViews() {
		emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
		emptyText = (TextView) findViewById(R.id.emptytext);
		titleNameView.setText("回复我的");
		titleRefreshBtn.setVisibility(View.GONE);
		emptyText.setText("暂无回复");
		inflater = LayoutInflater.from(this);
		adapter=new MessageReplyMeAdapter();
		// The 20 px top padding and transparent cache hint apply to the inherited list view before
		// the adapter is attached.
		listView.setPadding(0, 20, 0, 0);
		listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
	}
	@Override
	protected void refreshData() {
		// Only the request id and page are set. The reply arrives later in updateViewData with the
		// same id, 272.
		ActivityRequestContext stockRequestContext3 = new ActivityRequestContext();
		stockRequestContext3.setRequestID(272);
		stockRequestContext3.setCurPage(currentPage);
		addRequestToRequestCache(stockRequestContext3);
		
	}

	@Override
	public void updateViewData(final int requestID, final String stockListJson) {
		// Responses for other request ids are ignored here.
		if(requestID == 272){
			List<Object> dataList2 = DynamicJsonParser.parseDynamicFeed(stockListJson);
			// Page 1 replaces the list and re-enables load-more, since a refresh after the end
			// must allow paging again. Later pages append. Example: refresh, then two load-mores,
			// yields pages 1, 2 and 3 concatenated in order.
			if (currentPage > 1) {
				appendData(dataList2);
			}else{
				enableLoadMore();
				setData(dataList2);
			}
			updateEmptyView();
			// A page with no items ends paging. currentPage keeps its advanced value until the
			// next refresh resets it.
			if (dataList2 == null || dataList2.size() <= 0) {
				stopLoadMore();
			}
		}
	}
	public void setData(List<Object> list) {
		// Keeps the parsed list itself, so later appends go into that same list object.
		dataList = list;
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}
	public void appendData(List<Object> list) {
		dataList.addAll(list);
		adapter.notifyDataSetChanged();
		stopRefreshing();
	}
	/**
	 * 刷新事件方法
	 */
	@Override
	protected void onRefresh() {
		// Resetting before refreshData makes updateViewData take the replace branch.
		currentPage = 1;
		refreshData();
	}

	@Override
	protected void onLoadMore() {
		// Incremented before the request, so the response sees currentPage > 1 and appends.
		currentPage++;
		refreshData();
	}

	@Override
	protected void onItemClick2(final int position) {
	}

	/**
	 * Fires ClickableSpan links inside row text without making the TextView itself clickable. It
	 * returns true only when the touch falls on a link, so other touches pass through to the row's
	 * own click handling.
	 */
	View.OnTouchListener textTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView widget = (TextView) v;
			CharSequence text = widget.getText();
			// A Spannable copy of the displayed text, used only to look up the spans at the
			// touched offset.
			Spannable sb = Spannable.Factory.getInstance().newSpannable(text);
			TextView m_textview = (TextView) v;
			int action = event.getAction();

			// Both DOWN and UP on a link are consumed, but only UP calls onClick. This makes a tap
			// fire once.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				// Converts view coordinates to layout coordinates. Example: a touch at x=50 with
				// total left padding 10 and scrollX 0 gives x=40.
				x -= m_textview.getTotalPaddingLeft();
				y -= m_textview.getTotalPaddingTop();

				x += m_textview.getScrollX();
				y += m_textview.getScrollY();

				Layout layout = m_textview.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// A zero-length range returns spans covering that offset. When several overlap,
				// the first one found wins.
				ClickableSpan[] link = sb.getSpans(off, off, ClickableSpan.class);
				if (link.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						link[0].onClick(m_textview);
					}
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Shared by every row view and by item spans. It branches on the clicked view's id and reads
	 * the data from its tag, which bindItem or the span sets beforehand.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		@Instrumented
		public void onClick(final View v) {
			VdsAgent.onClick(this, v);
			final int id = v.getId();
			if (id == R.id.buy) {
				// Proceeds only when UserManager.checkLogin returns false and the tag is a
				// TradeChanceStock. Types "10" and "11" open the fund operation page; type "1"
				// opens TradeActivity.
				if (!UserManager.checkLogin(MessageReplyMeActivity.this) && v.getTag() instanceof TradeChanceStock) {
					TradeChanceStock stock = (TradeChanceStock) v.getTag();

					if ("10".equals(stock.getType()) || "11".equals(stock.getType())) {
						FundNavigator.openTabOperateByCode(stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), 1, 1002);
					}else if("1".equals(stock.getType())){
						ActivityRequestContext reqcontext = ActivityRequestContextFactory.createStockRequest(
								-1, stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), "");
						reqcontext.setBuySellType(0);
						reqcontext.setType(5);
						moveNextActivity(TradeActivity.class, reqcontext);
					}
				}
			} else if (id == R.id.buySell) {
				TradeChanceStock stock = (TradeChanceStock) v.getTag();
				String type = stock.getType();
				// Type "1" goes through moveToStockByType. Any other type, including null, uses
				// moveToStockOrFundPlain.
				if(type != null && type.equals("1")){
					ActivityNavigator.moveToStockByType(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), 5);
				}else{
					ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(stock.getStockMarket()), stock.getInnerCode(), stock.getStockCode(), stock.getStockName(),stock.getStockMarket());
				}
			} else if (id == R.id.userImg || id == R.id.personLayout) {
				TopicData data = (TopicData) v.getTag();
				ActivityNavigator.moveToUserPage(50, data.getUserID(), data.getUserName(),true);
			} else if (id == R.id.reply) {
				// Opens StockTalkActivity with the reply's parent and main ids. The top id is
				// added as sid only when the sign is not "0".
				if (!UserManager.checkLogin(MessageReplyMeActivity.this)) {
					TopicData data = (TopicData) v.getTag();
					ActivityRequestContext reqContext = new ActivityRequestContext();
					reqContext.setRequestID(-1);
					reqContext.setParentId(data.getParentID());
					reqContext.setMid(data.getMainID());
					if (!data.getSign().equals("0")) {
						reqContext.setSid(data.getTopId());
					}
					moveNextActivity(StockTalkActivity.class, reqContext);
				}
			} else if (id == R.id.personStockLayout) {
				TradeChanceStock stock = (TradeChanceStock) v.getTag();
				ActivityNavigator.moveToUserPage(50, stock.getUserId(), stock.getUserName(),true);
			} else if (id == R.id.itemLayout) {
				//点击整个对话
				if(v.getTag() instanceof TopicData){
					TopicData data = (TopicData)v.getTag();
					openTopic(data,1);
				}
			} else if (id == R.id.sourceContentLayout){
				TopicData data = (TopicData)v.getTag();
				openTopic(data,2);
			}
		}
	};

	/**
	 * Picks which id to open. For types "1", "2" and "3", part 1 opens the item's own top id and
	 * part 2 its source id; any other type keeps the top id. Example: type "2" with part 2 opens
	 * getSourceID(). A null data does nothing.
	 */
	private void openTopic(TopicData data, int part){
		if (data != null){
			String type = data.getType();
			String did=data.getTopId();
			if("1".equals(type)){
				if (part == 1){
					did = data.getTopId();//自身的topid
				}else if (part == 2){
					did = data.getSourceID();
				}
			}else if("2".equals(type)){
				if (part == 1){
					did = data.getTopId();//自身的topid
				}else if (part == 2){
					did = data.getSourceID();
				}
			}else if("3".equals(type)){
				if (part == 1){
					did = data.getTopId();//自身的topid
				}else if (part == 2){
					did = data.getSourceID();
				}
			}
			ActivityNavigator.openTopicWithId(data.getMainID(), did,true);
		}
	}

	@Override
	 protected void setLayout() {
			setContentView(R.layout.base_listview);
	}

	/**
	 * Caches one row's child views so recycled rows skip findViewById. It is stored as the row
	 * view's tag.
	 */
	private class ReplyViewHolder {
		ImageView userImg;//用户头像
		ImageView userIdentify;//用户认证图标
		TextView userName;//用户昵称
		TextView sourceFloor;//源消息的楼层

		ImageView img1;//第一个小图
		ImageView img2;//第二个小图
		ImageView img3;//第三个小图
		ImageView img4;//第四个小图

		TextView time;//发表消息的时间
		TextView title;//消息主题
		TextView content;//消息内容
		ImageView contentImg;//消息图片

		LinearLayout sourceContentLayout;//源消息整体区域
		TextView sourceUserName;//源消息的用户名
		TextView sourceTitle;//源消息的标题
		TextView sourceContent;//源消息的内容
		ImageView sourceContentImg;//源消息的图片
		TextView sourceTopic; //显示话题标签

		RelativeLayout personLayout;
		LinearLayout contentLayout;
		Button replyButton;

		LinearLayout itemLayout;//点击进入对话的整体
	}

	/**
	 * Counts dataList directly. getItemId is the position.
	 */
	class MessageReplyMeAdapter extends BaseAdapter{
		/**
		 * Shared across getView calls and reassigned on each one. It is only valid for the row
		 * being bound at that moment.
		 */
		ReplyViewHolder holder;

		@Override
		public int getCount() {
			return dataList!= null?dataList.size():0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			getItemViewType(position);
			// New rows are inflated without a parent and get a fresh holder. Recycled rows reuse
			// the holder from their tag.
			if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_msg_replyme, null);
					holder=new ReplyViewHolder();
					bindViews(holder,convertView);
					convertView.setTag(holder);
			} else {
					holder=(ReplyViewHolder)convertView.getTag();

			}

			Object object = dataList.get(position);
			bindItem(holder, object, position);
			return convertView;

		}
		
	}
	/**
	 * Looks up every holder view once per inflated row. The ids must exist in item_msg_replyme or
	 * the fields stay null.
	 */
	private void bindViews(ReplyViewHolder holder, View convertView) {
		holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
		holder.userIdentify = (ImageView) convertView.findViewById(R.id.user_indentify);
		holder.userName = (TextView) convertView.findViewById(R.id.userName);
		holder.sourceFloor = (TextView) convertView.findViewById(R.id.sourceFloor);


		holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
		holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
		holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
		holder.img4 = (ImageView) convertView.findViewById(R.id.img4);

		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.contentImg = (ImageView) convertView.findViewById(R.id.content_img);

		holder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
		holder.sourceUserName = (TextView) convertView.findViewById(R.id.sourceUserName);
		holder.sourceTitle = (TextView) convertView.findViewById(R.id.sourceTitle);
		holder.sourceContent = (TextView) convertView.findViewById(R.id.sourceContent);

		holder.sourceContentImg = (ImageView) convertView.findViewById(R.id.source_content_img);
		holder.sourceTopic = (TextView) convertView.findViewById(R.id.sourceTopic);

		holder.personLayout = (RelativeLayout) convertView.findViewById(R.id.personLayout);
		holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
		holder.replyButton = (Button) convertView.findViewById(R.id.reply);

		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
	}

	/**
	 * Non-TopicData items leave the recycled row showing whatever it last bound. Time, names and
	 * content are cleared when the item has none.
	 */
	private void bindItem(ReplyViewHolder holder, final Object item, final int position) {
		if(item == null) {
			return;
		}

		if(!(item instanceof TopicData)){
			return;
		}
		TopicData data = (TopicData)item;
		// The avatar falls back to bbs_img_default while loading or when no URL is given.
		StringUtils.loadImage(data.getUserLogoUrl(), holder.userImg, R.drawable.bbs_img_default);
		if (!StringUtils.isEmpty(data.getTitle()))
		{
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(data.getTitle());
		} else {
			holder.title.setVisibility(View.GONE);
		}
			loadContentImage(data, data.getImageList(), holder.contentImg);
		if (!StringUtils.isEmpty(data.getAddTime()))
		{
			holder.time.setText(data.getAddTime());
		} else {
			holder.time.setText("");
		}
		if (!StringUtils.isEmpty(data.getUserName()))
		{
			holder.userName.setText(data.getUserName());
		} else {
			holder.userName.setText("");
		}
		if (!StringUtils.isEmpty(data.getSourceUserName()))
		{
			holder.sourceUserName.setText(data.getSourceUserName());
		} else {
			holder.sourceUserName.setText("");
		}

		List<TopicContentData> contentDataList = data.getContentList();
		if (contentDataList != null && contentDataList.size() > 0) {
			// Only the first content block is shown. Its spans are fired by textTouchListener, and
			// the highlight colour marks a pressed link.
			holder.content.setText(buildSpannableContent(contentDataList.get(0), 0));
			holder.content.setHighlightColor(0xffc6cedc);
			holder.content.setOnTouchListener(textTouchListener);
		} else {
			holder.content.setText("");
		}
		// Tapping the row outside any link opens the topic with part 1 via openTopic.
		holder.itemLayout.setTag(data);
		holder.itemLayout.setOnClickListener(itemClickListener);

		String type = data.getType();
		// Type "1" hides the quoted source block. Types "2" and "3" show it, and other types leave
		// its visibility unchanged.
		if ("1".equals(type)) {
			holder.sourceContentLayout.setVisibility(View.GONE);
		}else if ("2".equals(type) || "3".equals(type)){
			holder.sourceContentLayout.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(data.getSourceSign())) {
				holder.sourceFloor.setVisibility(View.VISIBLE);
				// The source floor is shown as the sign followed by the floor suffix, e.g. sign
				// "5" gives "5楼".
				holder.sourceFloor.setText(data.getSourceSign() + "楼");
			} else {
				holder.sourceFloor.setVisibility(View.GONE);
			}

			holder.sourceContentLayout.setTag(data);
			holder.sourceContentLayout.setOnClickListener(itemClickListener);
			loadContentImage(data, data.getSourceImageList(), holder.sourceContentImg);
			// Type "2" shows the source title as a title. Type "3" shows it as a topic label
			// instead.
			if ("2".equals(type)){
				holder.sourceTitle.setVisibility(View.VISIBLE);
				holder.sourceTitle.setText(data.getSourceTitle());
			} else {
				holder.sourceTitle.setVisibility(View.GONE);
			}
			if ("3".equals(type)){//主题
				holder.sourceTopic.setVisibility(View.VISIBLE);
				holder.sourceTopic.setText(data.getSourceTitle());

				if (contentDataList != null && contentDataList.size() > 0) {
					holder.content.setText(buildSpannableContent(contentDataList.get(0), 0));
					holder.content.setHighlightColor(0xffc6cedc);
				}
			} else {
				holder.sourceTopic.setVisibility(View.GONE);
			}
		}
		// Source content is rendered with span style 1, which gives its links the stextselector
		// background.
		List<TopicContentData> sourcecontentDataList = data.getsContentList();
		if (sourcecontentDataList != null && sourcecontentDataList.size() > 0) {
			holder.sourceContent.setText(buildSpannableContent(sourcecontentDataList.get(0), 1));
			holder.sourceContent.setHighlightColor(0xffc6cedc);
			holder.sourceContent.setOnTouchListener(textTouchListener);
		}
		// The avatar, the person area and the reply button all carry the same TopicData, so the
		// listener can read user and topic ids from any of them.
		holder.userImg.setTag(data);
		holder.userImg.setOnClickListener(itemClickListener);
		holder.personLayout.setTag(data);
		holder.personLayout.setOnClickListener(itemClickListener);
		holder.replyButton.setTag(data);
		holder.replyButton.setOnClickListener(itemClickListener);

		DynamicViewHelper.setUserBadges(data.getUserIcons(), holder.img1, holder.img2, holder.img3, holder.img4);

		//如果源回复删除，则删除回复人信息
		if(!StringUtils.isEmpty(data.getSourceDeleteSign()) && data.getSourceDeleteSign().equals("1")) {
			holder.sourceUserName.setVisibility(View.GONE);
			holder.sourceTitle.setVisibility(View.GONE);
			holder.sourceTopic.setVisibility(View.GONE);
		} else {
			holder.sourceUserName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the first image of the list, or hides the view when there is none. The thumbnail
	 * suffix from the item's size data is appended only to the displayed URL, and a tap previews
	 * the plain first URL.
	 */
	private void loadContentImage(TopicData data, List<TopicContentData> contentList, ImageView imgView){
		if(contentList != null && contentList.size() > 0) {
			imgView.setVisibility(View.VISIBLE);
			TopicContentData tContentData = contentList.get(0);
			String img = tContentData.getImgUrl();
			if (data.getSizeData() != null && data.getSizeData().getThumbnail() != null){
				img += data.getSizeData().getThumbnail();
			}
			StringUtils.loadImage(img, imgView, R.drawable.bbs_img_default);
			final String originalUrl = contentList.get(0).getImgUrl();
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					StringUtils.previewImages(0, new String[]{originalUrl}, MessageReplyMeActivity.this);
				}
			});
		} else {
			imgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Link span for one TopicStockData. On click it puts the data on the clicked view's tag, so
	 * the shared listener can read it.
	 */
	class TopicStockSpan extends ClickableSpan implements View.OnClickListener
	{

		private TopicStockData stockData;
		private View.OnClickListener clickListener;
		private int style = 0;
		public TopicStockSpan(View.OnClickListener mOnItemClickListener, TopicStockData stockData, int style){
			this.stockData = stockData;
			this.clickListener = mOnItemClickListener;
			this.style = style;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			v.setTag(stockData);
			// Style 1 (source content) and every other style (reply content) get different
			// background selectors before the listener runs.
			if (style == 1) {
				v.setBackgroundResource(R.drawable.stextselector);
			} else {
				v.setBackgroundResource(R.drawable.followtextselector);
			}
			clickListener.onClick(v);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// All links share one colour and have no underline, whatever the style.
			ds.setColor(0xff37589f);
			ds.setUnderlineText(false);
		}
	}

	private SpannableString buildSpannableContent(TopicContentData data,int style){
		//ClickSpan
		View.OnClickListener spanlistener = new View.OnClickListener(){
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				try
				{
					TopicStockData stockSpanData=(TopicStockData)v.getTag();
					int type = stockSpanData.getType();
					if (type == 1) {// 网页
						ActivityRequestContext reqcontext = new ActivityRequestContext();
						reqcontext.setRequestID(-1);
						reqcontext.setUrl(stockSpanData.getUrl());
						moveNextActivity(WebActivity.class, reqcontext);
					} else if (type == 2) {
						ActivityNavigator.moveToUserPage(50, stockSpanData.getUserId(), stockSpanData.getUserName(),true);
					} else if (type == 3) {// 行情板块
						int gbIndex = -1;
						// Plate type 1 maps to index 4, type 2 to index 135, and any other type to
						// -1 before the paged ranking request is built.
						if (stockSpanData.getPlateType() == 1) {
							gbIndex = 4;
						} else if (stockSpanData.getPlateType() == 2) {
							gbIndex = 135;
						} else {
							gbIndex = -1;
						}
						ActivityRequestContext requestContext = ActivityRequestContextFactory
								.createPagedRequest(gbIndex, stockSpanData.getPlateID(), 0, 45, 1, 15);

						requestContext.setMainTitleName(stockSpanData.getPlateName());
						requestContext.setRankingIndex(1);
						moveNextActivity(StockRankingActivity.class,
								requestContext);
					} else if(type == 0){// 个股
						String stockCode = stockSpanData.getStockCode();
						String stockName = stockSpanData.getStockName();
						String innerCode = stockSpanData.getInnerCode();
						String marketCode = stockSpanData.getStockMarket();
						
						
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil.toMarketId(marketCode), innerCode, stockCode, stockName,marketCode);
					} else if (type == 5){//原生跳转
						int fType = stockSpanData.getNativeType();
						// Native type 1 opens the user's match page. Type 2 opens a match ranking
						// only when at least one native parameter exists, using the first one's
						// value.
						if(fType == 1){
							ActivityNavigator.openMyStockMatch(99, UserManager.getUserId(),fType,true);
						}else if(fType ==2){
							if(stockSpanData.getNativeParams() != null && stockSpanData.getNativeParams().size() > 0){
								ActivityNavigator.openMatchRanking(85,stockSpanData.getNativeParams().get(0).getValue(),"","0",UserManager.getUserId(),true);
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		// Builds the text first, so a failure later still returns the plain text.
		SpannableString ss = new SpannableString(data.getText());
		try{
			List<TopicStockData> topicStocks = data.getStockList();
			
			
			for (int i = 0; i < topicStocks.size(); i++) {
				TopicStockData topicStockData = topicStocks.get(i);
				TopicStockSpan stockSpan = new TopicStockSpan(spanlistener, topicStockData,style);
				// Each span covers index to index+length, end exclusive. Example: index 3, length
				// 4 covers characters 3 to 6. A range outside the text throws, which skips the
				// remaining spans and face parsing.
				ss.setSpan(stockSpan,topicStockData.getIndex(),  topicStockData.getIndex()+topicStockData.getLength(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			
			
			// Face parsing runs after the link spans are set, on the same SpannableString.
			FaceParser.parse(this, ss);
		}catch(Exception e){
			e.printStackTrace();
		}
		return ss;
	}

	private void updateEmptyView() {
		// Shows the empty layout and hides the list when there are no rows, and the reverse
		// otherwise. It runs after each response is applied.
		if (dataList == null || dataList.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);

		} else {
			emptyLayout.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);

		}
	}
	
}
