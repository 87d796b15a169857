/*
 * Base for activities that list topic posts: it turns each topic's content items into styled text
 * with clickable stock, web, user and plate links, handles the shared taps on list rows, and can
 * show a tapped image full-size with a save button. Rows carry their data in view tags, usually
 * the Integer index into topicList, so taps can find and change the matching TopicData. After any
 * such change onDataChanged is called so the subclass can redraw. A link tap goes from
 * spanTouchListener to a TopicStockSpan, which tags the view and hands it to the listener built in
 * buildText.
 */
package com.priroren.stock.activity.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.pager.StockRankingActivity;
import com.priroren.stock.activity.pager.StockTopicActivity;
import com.priroren.stock.activity.pager.WebActivity;
import com.priroren.stock.data.entity.TopicContentData;
import com.priroren.stock.data.entity.TopicData;
import com.priroren.stock.data.entity.TopicStockData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.StockDataContext;
import com.priroren.stock.face.FaceParser;
import com.priroren.stock.tool.BitmapUtils;
import com.priroren.stock.tool.ToastTool;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基础业务Activity - 话题列表
 */
public abstract class SystemBasicTopicActivity extends SystemBasicListActivity
{
	private ConcurrentHashMap<String, SoftReference<Bitmap>> imageCache;	//缓存管理
	
	/**
	 * One entry per list row; handlers look entries up by the Integer index stored in a view's
	 * tag, so the order must match the rows shown.
	 */
	protected List<TopicData> topicList = new ArrayList<TopicData>();		//列表数据源

	/**
	 * Bitmap of the drawable last opened full-size; the save button writes this one to the
	 * gallery.
	 */
	private Bitmap currentBitmap;											//放大显示的大图
	
	protected RelativeLayout imageLayout;									//放大显示布局

	private ImageView largeImageView;										//放大显示容器
	
	private ImageView saveImageButton;										//保存图片按钮
	
	/**
	 * Set true after a link in topic text has been handled; this class never sets it back to
	 * false.
	 */
	protected boolean stockClicked;											//是否点击了话题中的链接
	
	private ImageView clickedImageView;										//被点击的图片
	
	protected int pageIndex = 1;												//页索引
	
	/**
	 * False while the list is being dragged or flung, true once it settles.
	 */
	protected boolean scrollIdle = true;									//滚动条空闲
	
	protected int offset = 0;												//查询偏移量
	
	protected int pageSize = 30;												//查询条数
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// The layout must already hold imageLayout, largeImg and saveImgBtn, and refreshListView
		// must exist after super.onCreate, or these lines fail.
		imageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
		imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
		largeImageView = (ImageView) findViewById(R.id.largeImg);
		saveImageButton = (ImageView) findViewById(R.id.saveImgBtn);
		
		largeImageView.setOnClickListener(clickListener);
		saveImageButton.setOnClickListener(clickListener);
		
		refreshListView.setOnScrollListener(scrollListener);
	}
	
	/**
	 * 内容数据的显示 
	 * @param topicData	话题数据
	 * @param topicView	内容
	 * @param lookAllView 全文
	 * @param style  	样式
	 * @param longPresslistener 长按监听
	 */
	protected void bindContent(TopicData topicData, TextView topicView,
			TextView lookAllView, int style,StockTopicActivity.LongPressListener longPresslistener) {
		// A null topic or null content list leaves both views untouched, with their old text and
		// listeners.
		if (topicData == null)
			return;
		List<TopicContentData> topicContentList = topicData.getContentList();
		if (topicContentList == null)
			return;
		int size = topicContentList.size();
		SpannableStringBuilder sb = new SpannableStringBuilder();
		StringBuffer  copyText = new StringBuffer();
		// Only Complex and Text items are shown; the copy text gets the same items' raw text,
		// without spans.
		for (int i = 0; i < size; i++) {
			TopicContentData topicContent = topicContentList.get(i);
			//仅处理文本类型
			if (topicContent.getType().equals("Complex")
					|| topicContent.getType().equals("Text")) {
				sb.append(buildText(topicContent,style));
				copyText.append(topicContent.getText());
			}
		}	

		// Only text over 150 characters gets the toggle. Collapsed (showAll 0), a 200-character
		// text shows its first 148 characters plus "..."; any other showAll value shows all 200
		// with the collapse label.
		if (sb.length() > 150) {
			//判断是否展开
			if (topicData.getShowAll() == 0) {
				topicView.setText(sb.subSequence(0, 148));
				topicView.append("...");
				lookAllView.setText("查看全文");
			} else {
				topicView.setText(sb);
				lookAllView.setText("收起");
			}
			lookAllView.setVisibility(View.VISIBLE);
		} else {
			topicView.setText(sb);
			lookAllView.setVisibility(View.GONE);
		}
		longPresslistener.setCopyText(copyText.toString());
		topicView.setOnLongClickListener(longPresslistener);
		
		topicView.setOnTouchListener(spanTouchListener);
		topicView.setHighlightColor(0xFFC6CEDC);
	}
	
	/**
	 * 文字生成器
	 * @param topicContent 主题内容 
	 * @param style 样式
	 */
	protected SpannableString buildText(TopicContentData topicContent,int style) {
		// One listener serves every span of this item; it learns which link was hit from the
		// TopicStockData that TopicStockSpan.onClick puts under tag_first just before calling it.
		View.OnClickListener stockClick = new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v)   {
				VdsAgent.onClick(this,v);
				try {
					TopicStockData topicStock = (TopicStockData) v.getTag(R.id.tag_first);
					// Type 1 opens the url in WebActivity titled with the link text, 2 the user
					// page, 3 the plate ranking, 0 the stock or fund page; any other type
					// navigates nowhere but still sets stockClicked.
					int type = topicStock.getType();
					if (type == 1) {
						ActivityRequestContext activityRequestContext = new ActivityRequestContext();
						activityRequestContext.setRequestID(-1);
						activityRequestContext.setTitle(topicStock.getText());
						activityRequestContext.setUrl(topicStock.getUrl());
						activityRequestContext.setType(1);
						moveNextActivity(WebActivity.class,activityRequestContext);
					} else if (type == 2) {
						ActivityNavigator.moveToUserPage(
								50,
								topicStock.getUserId(), topicStock.getUserName(),true);
					} else if (type == 3) {
						// Plate type 1 gives 4, type 2 gives 135, anything else -1, passed first
						// to createPagedRequest with the plate ID.
						int plateid = 0;
						if(topicStock.getPlateType() == 1)
							plateid = 4;
						else if(topicStock.getPlateType() == 2)
							plateid = 135;
						else
							plateid = -1;
						//请求板块排名信息
						ActivityRequestContext plateContext = ActivityRequestContextFactory.createPagedRequest(plateid, topicStock.getPlateID(), 0, 45,1,15);
						plateContext.setMainTitleName(topicStock.getPlateName());
						plateContext.setRankingIndex(1);
						moveNextActivity(StockRankingActivity.class, plateContext);
					} else if (type == 0) {
						String stockCode = topicStock.getStockCode();
						String stockName = topicStock.getStockName();
						String innerCode = topicStock.getInnerCode();
						String stockMarket = topicStock.getStockMarket();
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil
								.toMarketId(stockMarket), innerCode, stockCode,
								stockName, stockMarket);
					}
					stockClicked = true;
				} catch (Exception ex) {
					// A missing tag, failed cast or navigation error lands here, before
					// stockClicked is set.
					ex.printStackTrace();
				}
			}
		};
		
		SpannableString spannableString = new SpannableString(topicContent.getText());
		try{
			List<TopicStockData> topiclist = topicContent.getStockList();

			// Each link covers [index, index + length) of this item's text. An index outside the
			// text or a null stock list throws into the catch, which skips the rest of the spans
			// and the face parsing; the text returns with the spans set so far.
			for (int j = 0; j < topiclist.size(); j++) {
				TopicStockData topicStock = topiclist.get(j);
				TopicStockSpan span = new TopicStockSpan(stockClick, topicStock,style);
				spannableString.setSpan(span, topicStock.getIndex(), topicStock
						.getIndex()
						+ topicStock.getLength(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			FaceParser.parse(this, spannableString);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return spannableString;
	}

	class TopicStockSpan extends ClickableSpan implements
	View.OnClickListener {

		private TopicStockData topicStock;

		private View.OnClickListener clickListener;

		private int style;

		public TopicStockSpan(View.OnClickListener clickListener,
				TopicStockData topicStock,int style) {
			this.topicStock = topicStock;
			this.clickListener = clickListener;
			this.style = style;
		}

		@Override
		@Instrumented
		public void onClick(View view) {
			VdsAgent.onClick(this,view);
			// Stored before delegating because the shared listener reads it back; every span in a
			// TextView uses the same tag key, so it holds whichever link was tapped last.
			view.setTag(R.id.tag_first, topicStock);
			if (style == 1)
				view.setBackgroundResource(R.drawable.stextselector); // 设置选中背景
			else if (style == 2)
				view.setBackgroundResource(R.drawable.stocktopictextselector); // 设置选中背景
			else
				view.setBackgroundResource(R.drawable.textselector); // 设置选中背景
			clickListener.onClick(view); //用户的点击处理。
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xFF37589F);
			ds.setUnderlineText(false);
		}
	}

	/**
	 * 话题数据改变
	 */
	protected abstract void onDataChanged();

	/**
	 * 内容点击
	 * @param view 点击视图
	 */
	protected abstract void onContentClick(View view);
	
	/**
	 * 点赞/踩事件
	 */
	protected void toggleTop(TextView ztView) {
		try {
			// The tag must be the Integer row index; a missing tag, bad index or null vote value
			// throws and is only printed, with no change to the data and no request sent.
			int index = (Integer) ztView.getTag();
			TopicData data = topicList.get(index);
			String upDownValue = data.getTopDownValue();
			String mainID = data.getMainID();
			String topId = data.getTopId();
			data.getSign();
			int topNum = data.getTopNum();
			// Anything but "1" counts as not voted: the count rises and 1 is sent, so 5 becomes 6.
			// "1" turns into "0", sends 0 and lowers the count, never below zero.
			if (!upDownValue.equals("1")) {
				topNum++;
				data.setTopDownValue("1");
				ActivityNavigator.requestMidSort(89, mainID, topId, 1);
			} else {
				if (topNum > 0) {
					topNum--;
				}
				data.setTopDownValue("0");
				ActivityNavigator.requestMidSort(89, mainID, topId, 0);
			}
			topNum = topNum >= 0 ? topNum : 0;
			data.setTopNum(topNum);
			topicList.set(index, data);
			onDataChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 返回
	 */
	@Override
	protected void goBack()
	{
		// Back closes the enlarged image first and finishes the activity only when none is shown.
		if (imageLayout.isShown()) {
			imageLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}
	
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
    {
		@Override
		public void onScroll(AbsListView v, int arg1, int arg2, int arg3)
		{
			
		}

		@Override
		public void onScrollStateChanged(AbsListView lv, int scrollState)
		{
			// Each time scrolling stops, onDataChanged runs again with scrollIdle now true.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
	        {
				scrollIdle = true;
				onDataChanged();
	        }
			else
			{
				scrollIdle = false;
			}
		}
	};
	
	/**
	 * 按下或抬起时查找触点下的ClickableSpan，抬起时触发其点击；命中链接时消费该事件
	 */
	View.OnTouchListener spanTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CharSequence text = ((TextView) v).getText();
			Spannable sp = Spannable.Factory.getInstance().newSpannable(text);
			TextView mTextView = (TextView) v;
			int tempAction = event.getAction();
			if (tempAction == MotionEvent.ACTION_UP
					|| tempAction == MotionEvent.ACTION_DOWN) {
				// The touch point is moved into layout space, padding removed and scroll added, so
				// the layout can give the line and character offset under the finger.
				int x = (int) event.getX();
				int y = (int) event.getY();
				x -= mTextView.getTotalPaddingLeft();
				y -= mTextView.getTotalPaddingTop();
				x += mTextView.getScrollX();
				y += mTextView.getScrollY();
				Layout layout = mTextView.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				// A zero-width query returns spans covering that character. DOWN on a link is
				// consumed so the following UP comes here, and only UP fires the first span;
				// consuming also keeps the TextView's own handling, such as long press, off links.
				ClickableSpan[] spans = sp.getSpans(off, off,
						ClickableSpan.class);
				if (spans.length != 0) {
					if (tempAction == MotionEvent.ACTION_UP) {
						spans[0].onClick(mTextView);
					}
					return true;
				}
			}
			// Touches off a link, and MOVE or other actions, fall through to the TextView's normal
			// handling.
			return false;
		}
	};
	
	/**
	 * 内容点击
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener()
	{	
		@Override
		@Instrumented
		public void onClick(View v)
		{
			VdsAgent.onClick(this,v);
			try
			{
				switch (v.getId()) {
				case R.id.topicImgItem:
					//放大本地显示大图
					clickedImageView = (ImageView)v.getTag();
					Drawable imageDraw = clickedImageView.getDrawable();
					if (imageDraw != null) {
						imageLayout.setVisibility(View.VISIBLE);
						largeImageView.setImageDrawable(imageDraw);
						currentBitmap = ((BitmapDrawable)imageDraw).getBitmap();
					}
					break;
				case R.id.topicGoodBtn:
					// Votes toggle only when checkLoginTo returns false; the button's tag is the
					// count TextView, whose own tag is the row index toggleTop needs.
					if (!UserManager.checkLoginTo(SystemBasicTopicActivity.this, 1)) {
						LinearLayout zLayout = (LinearLayout) v;
						TextView zText = (TextView) zLayout.getTag();
						toggleTop(zText);
					}return;
				case R.id.largeImg:
					imageLayout.setVisibility(View.GONE);
					// Closing drops the drawable but keeps currentBitmap.
					largeImageView.setImageDrawable(null);
					return;
				case R.id.saveImgBtn:
					if (currentBitmap != null) {
						try {
							// The bitmap goes into the media store, a file path is resolved from
							// the returned Uri and the media scanner is asked to index it; any
							// failure on the way is printed and no toast appears.
							String imgPath = MediaStore.Images.Media.insertImage(
									getContentResolver(), currentBitmap, "", "");
							String filePath = BitmapUtils.getFilePathFromUri(
									SystemBasicTopicActivity.this, Uri.parse(imgPath));
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							intent.setData(Uri.fromFile(new File(filePath)));
							sendBroadcast(intent);
							
							ToastTool.showToast("已保存到手机相册");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return;
				case R.id.lookAll:
					// The lookAll view's tag is the content TextView, whose tag is the row index;
					// flipping showAll and calling onDataChanged lets bindContent redraw the text
					// collapsed or expanded.
					TextView laView = (TextView) v.getTag();
					int laIdex = (Integer)laView.getTag();
					TopicData topicData = topicList.get(laIdex);
					if (topicData.getShowAll() == 0) {
						topicData.setShowAll(1);
					} else {
						topicData.setShowAll(0);
					}
					topicList.set(laIdex, topicData);
					onDataChanged();
					break;
				case R.id.stockLink:
					StockDataContext stockData = (StockDataContext) v.getTag();
					if (stockData != null) {
						String innerCode = stockData.getInnerCode();
						String stockCode = stockData.getStockCode();
						String stockName = stockData.getStockName();
						String stockMarket = stockData.getStockMarket();
						ActivityNavigator.moveToStockOrFundPlain(StockMarketUtil
								.toMarketId(stockMarket), innerCode, stockCode,
								stockName, stockMarket);
					}
					return;
				case R.id.imgheaderLayout:
				case R.id.userImg:
					// Header and avatar views carry the whole TopicData, not an index.
					TopicData topicView = (TopicData) v.getTag();
					ActivityNavigator.moveToUserPage(
							50,
							topicView.getUserID(), topicView.getUserName(),true);
					return;
				default:
					onContentClick(v);
					return;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * 发表成功
	 */
	protected abstract void onSendFinished();
	
	/**
	 * Message 0 reports a successful post and calls onSendFinished; message 1 shows the text under
	 * "message" in the data bundle and closes dialog 0; other codes do nothing here.
	 */
	protected Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case 0:
					ToastTool.showToast("发表成功");
					onSendFinished();
					break;
				case 1:
					Bundle b = msg.getData();
					ToastTool.showToast(b.getString("message"));
					closeDialog(0);
					break;
			}
			super.handleMessage(msg);
		}
	};
}
