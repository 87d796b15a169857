/*
 * Base activity for a quote chart screen: it holds one chart data entity and keeps the time-image,
 * water-line and index views in step with it. onCreate reads the stock identity from initRequest,
 * lets the subclass build the layout through initView, binds the views and computes the chart
 * geometry. computeContentRect caches the outer chart rect in drawRect until something sets it
 * back to null. layoutChartRects splits that rect into left, right, top and bottom areas by draw
 * type and orientation. setEntityData chooses between a full relayout and an in-place append, and
 * updateViewData handles the watchlist and topic-count replies.
 */
package com.priroren.stock.activity.basic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;
import com.priroren.stock.activity.pager.FundDetailsActivity;
import com.priroren.stock.activity.pager.StockTalkActivity;
import com.priroren.stock.activity.pager.StockTopicActivity;
import com.teldavan.library.data.model.CommonData;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.entity.StockTopicNumData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.DeviceInfo;
import com.priroren.stock.data.helper.StockListManager;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.data.helper.TopicNumCache;
import com.priroren.stock.data.helper.UserManager;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.data.resolver.impl.TopicJsonParser;
import com.priroren.stock.image.basic.IndexView;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.image.basic.TimeImageView;
import com.priroren.stock.image.basic.WaterLineView;
import com.priroren.stock.tool.ToastTool;

public abstract class SystemBasicImageActivity extends SystemBasicScrollActivity
{
	/** 图片控件的内容区域 */
	private Rect drawRect;

	protected TimeImageView timeImageView;
	protected IndexView indexView;
	protected WaterLineView waterLineView;

	/** 走势图数据实体 */
	protected IEntityData entityData;

	// 走势图请求模式，1为默认
	protected int requestMode = 1;

	protected boolean isNoTrade = false;

	protected boolean isEnabled = true;

	/**
	 * isNoTrade, isHalfScreen, quoteMode and isWideMode are read only by computeContentRect to
	 * choose how much width the chart gives up.
	 */
	protected boolean isHalfScreen = false;
	
	//布局方式  （1：竖屏  2:横屏）
	protected int layoutMode = 1;

	/**
	 * 分时走势图布局
	 */
	protected FrameLayout imageFrameLayout;
	
	/**
	 * 设置图片区域和高度
	 */
	protected LinearLayout imageLayout;

	/**
	 * 底部功能按钮布局
	 */
	protected LinearLayout bottomLayout;

	/**
	 * 底部行情功能按钮布局
	 */
	protected LinearLayout quoteBottomLayout;

	/** 顶部功能块布局 */
	protected RelativeLayout quoteInfoTitleLayout;

	/** 底部buyStockBtn功能块布局 */
	protected RelativeLayout buyStockBtn;

	/** 底部sellStockBtn功能块布局 */
	protected RelativeLayout sellStockBtn;

	/** 底部行情tradeBtn功能块布局 */
	protected RelativeLayout tradeBtn;

	/** 底部功能块布局 */
	protected RelativeLayout myStockBtn;

	/** 底部功能块布局 */
	protected RelativeLayout talkStockBtn;

	/** 底部功能块布局 */
	protected RelativeLayout moreBtn;

	/** 底部功能块布局 */
	protected RelativeLayout alertStockBtn;

	/** 底部功能块布局 */
	protected RelativeLayout shareBtn;

	protected TextView watchText;
	protected ImageView watchImage;
	/** 行情横屏信息 */
	protected RelativeLayout hQuoteInfoLayout;
	protected TextView buyStockText;
	protected RelativeLayout hQuoteCloseBtn;
	/** 讨论区回复小红点 */
	protected ImageView replyDot;
	protected TextView replyNumText;
	protected StockTopicNumData topicNumData; //评论条数

	// 请求图片的类型
	public int defaultType = 9;
	
	/**
	 * Text size in pixels, shared by the chart views and by the Paint objects that measure label
	 * widths.
	 */
	private int textSize;

	protected boolean isWideMode = false;
	
	protected int quoteMode = 1;
	
	protected String innerCode;

	protected String stockCode;
	
	// 股票名称
	protected String stockName;

	protected String stockMark;
	
	// 走势图类型
	protected int timeType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		innerCode = initRequest.getInnerCode();
		stockCode = initRequest.getStockCode();
		stockName = initRequest.getStockName();
		stockMark = initRequest.getStockMark();
		timeType = initRequest.getTimeType();
		//加载界面
		initView();
		
		waterLineView = (WaterLineView) findViewById(R.id.waterLineView);
		timeImageView = (TimeImageView) findViewById(R.id.timeImageView);
		indexView = (IndexView) findViewById(R.id.indexView);
		
		timeImageView.setQuoteIndexLine(indexView);

		quoteInfoTitleLayout = (RelativeLayout) findViewById(R.id.quoteInfoTitleLayout);
		imageFrameLayout = (FrameLayout) findViewById(R.id.imageFrameLayout);
		imageFrameLayout.setOnClickListener(onClickListener);
		imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
		hQuoteInfoLayout = (RelativeLayout) findViewById(R.id.hQuoteInfoLayout);

		quoteBottomLayout = (LinearLayout) findViewById(R.id.quoteBottomLayout);

		buyStockBtn = (RelativeLayout) findViewById(R.id.buyStockBtn);
		sellStockBtn = (RelativeLayout) findViewById(R.id.sellStockBtn);
		tradeBtn = (RelativeLayout) findViewById(R.id.tradeBtn);
		myStockBtn = (RelativeLayout) findViewById(R.id.myStockBtn);
		talkStockBtn = (RelativeLayout) findViewById(R.id.talkStockBtn);
		moreBtn = (RelativeLayout) findViewById(R.id.moreBtn);
		alertStockBtn = (RelativeLayout) findViewById(R.id.alertStockBtn);
		shareBtn = (RelativeLayout) findViewById(R.id.shareBtn);
		shareBtn.setVisibility(View.GONE);

		myStockBtn.setOnClickListener(onClickListener);
		talkStockBtn.setOnClickListener(onClickListener);
		watchText = (TextView) findViewById(R.id.myStockText);
		watchImage = (ImageView) findViewById(R.id.my_stock_add_img);
		buyStockText = (TextView) findViewById(R.id.buyStockText);
		hQuoteCloseBtn = (RelativeLayout) findViewById(R.id.hQuoteCloseBtn);
		hQuoteCloseBtn.setOnClickListener(onClickListener);
		replyDot = (ImageView) findViewById(R.id.newReplyDot);
		replyNumText = (TextView) findViewById(R.id.replyNum);

		// Starts the bottom button in its in-watchlist state when the code is already stored
		// locally; otherwise the layout's default is left as is.
		if (StockListManager.containsCode(innerCode, 0)) {
			setWatchState(true);
		}
		// 初始化绘图类型和区域
		initDrawType();
		// 设置文字大小
		textSize = this.getResources().getDimensionPixelOffset(R.dimen.textsize_quote_image_info);
		applyTextSize(textSize);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the topic-reply count again on every resume, so the count and the red dot are
		// refreshed after returning from the discussion screen.
		ActivityNavigator.request140(StockMarketUtil.toTabType(stockMark), innerCode);
	}
	
	/**
	 * Lays out the chart from the requested time type before any data arrives; any exception is
	 * swallowed, so the previous geometry stays in place if this fails.
	 */
	private void initDrawType()
	{
		try
		{
			if (initRequest != null)
			{
				int drawType = StockFormatter.collapseLowRange(initRequest.getTimeType());
				waterLineView.setDrawType(drawType);
				layoutChartRects(drawType);
			}
		} catch (Exception e)
		{

		}
	}

	protected void resetChart()
	{
		// Clearing the cache forces computeContentRect to measure again, for example after
		// layoutMode has changed.
		drawRect = null;
		initDrawType();
		// Re-feeds the current entity as fresh data (not an append) into the new geometry and
		// turns off the index line.
		timeImageView.setData(entityData, false);
		timeImageView.setDrawIndexLine(false);
		timeImageView.invalidate();
		waterLineView.invalidate();
	}

	public void applyTextSize(int textSize1)
	{
		textSize = textSize1;
		if (waterLineView != null)
				waterLineView.setTextSize(textSize);
		if (timeImageView != null)
		{
			timeImageView.setTextSize(textSize);
		}
		if (indexView != null)
		{
			indexView.setTextSize(textSize);
		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		return super.dispatchTouchEvent(event);
	}

	/** 给ImageView的ImageData实体赋值 */
	public void setEntityData(IEntityData entiyData)
	{
		if (null != entiyData)
		{
			// An append is assumed only when an entity is already held and the new one has the
			// same stock code and image type; anything else clears the views and redraws from
			// scratch. A null argument is ignored.
			boolean isLoadMoreData = entityData == null ? false : isSameEntity(entityData, entiyData);
			if (!isLoadMoreData)
			{
				clearEntityData();
			}
			this.entityData = entiyData;
			if (isLoadMoreData)
			{
				updateChart(true);
			} else
			{
				updateChart(false);
			}
		}
	}
	
	private void updateChart(boolean isLoadMore)
	{
		if (!isLoadMore)
		{
			// A full update recomputes the draw type from the entity itself, so geometry can
			// switch, for instance from type 20 to type 0 layout, when the data type differs from
			// the requested one.
			int drawType = StockFormatter.collapseLowRange(entityData.imageType());
			waterLineView.setDrawType(drawType);
			timeImageView.setDrawType(drawType);

			layoutChartRects(drawType);

			timeImageView.setData(entityData, isLoadMore);
			waterLineView.invalidate();
			timeImageView.invalidate();
		} else
		{
			// The append path keeps the current rects and the water-line view and only pushes the
			// grown data into the time image; postInvalidate lets it redraw even if called off the
			// UI thread.
			timeImageView.setData(entityData, isLoadMore);
			timeImageView.postInvalidate();
		}
	}
	
	/**
	 * 比对实体数据是否相同
	 */
	public static boolean isSameEntity(IEntityData oldEntity, IEntityData entity)
	{
		if (oldEntity == null)
			return false;
		if (entity == null)
			return false;
		// An old entity with no elements never counts as the same, so the first non-empty response
		// still gets a full layout, e.g. old size 0 and new size 240 gives false.
		if (oldEntity.size() == 0 && entity.size() != 0)
			return false;
		if (oldEntity.stockCode().equals(entity.stockCode()) && oldEntity.imageType() == entity.imageType())
			return true;
		return false;
	}

	/** 清除图表数据 */
	private void clearEntityData()
	{
		if (entityData != null)
		{
			// Unlike clearData, this also drops the cached rect and clears the water-line view, so
			// the next update lays everything out again.
			entityData = null;
			drawRect = null;
			waterLineView.clearChart();
			timeImageView.reset();
		}
	}

	/** 重新布局控件 */
	protected void relayoutViews()
	{
		if (timeImageView != null)
		{
			timeImageView.requestLayout();
		}
		if (waterLineView != null)
		{
			waterLineView.requestLayout();
		}
		if (indexView != null)
		{
			indexView.requestLayout();
		}
	}
	
	/**
	 * Empties the time image and index view but keeps drawRect and the water-line view as they
	 * are.
	 */
	public void clearData()
	{
		if (entityData != null)
		{
			entityData = null;
			timeImageView.reset();
			timeImageView.invalidate();
			indexView.reset();
		}
	}

	private void layoutChartRects(int drawType)
	{
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		// Every rect below starts as a copy of the content rect and only some edges are moved.
		// topRect is the main plot area, and indexView receives only that area.
		drawRect = computeContentRect(paint, drawType);

		Rect leftRect = new Rect(drawRect);
		Rect rightRect = new Rect(drawRect);
		Rect topRect = new Rect(drawRect);
		Rect bottomRect = new Rect(drawRect);

		// Types 0, 18, 19 and 22 use a thin side strip and a bottom strip of zero height, so the
		// plot runs to the bottom. With density 2, leftRect spans 10 to 15 px and, in portrait,
		// rightRect starts 10 px before the right edge.
		if (drawType == 0
				|| drawType == 18
				|| drawType == 19 || drawType == 22)
		{
			leftRect.left = (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
			leftRect.right = leftRect.left + 5;
			rightRect.left = drawRect.right - 5;

			bottomRect.left = leftRect.right;
			bottomRect.top = drawRect.bottom;
			bottomRect.right = drawRect.right;

			// 横屏
			if(layoutMode == 2){
				// In landscape the plot starts one padded text line below the top, leaving room
				// for a line of text above it.
				topRect.top = StockFormatter.textHeightWithPadding(paint);
			}else {
				topRect.top =5;
				rightRect.left = drawRect.right - (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
			}
			
			topRect.left = leftRect.right;
			topRect.right = rightRect.left;
			topRect.bottom = bottomRect.top;
			
		} else if (drawType == 20
				|| drawType == 21)
		{
			// Types 20 and 21 reserve a left column as wide as the widest axis label and a right
			// margin of 10 dp. The bottom strip is one padded text line high.
			leftRect.right = 5;
			rightRect.left = drawRect.right - (int) Math.ceil(10 * DeviceInfo.displayMetrics.density);

			// 横屏
			if(layoutMode == 2){
				topRect.top = 5;
				// 留出行情值的空间
				leftRect.right = measureMaxLabelWidth();
			}else {
				topRect.top = 5;
				leftRect.right = measureMaxLabelWidth();
			}

			bottomRect.top = drawRect.bottom - StockFormatter.textHeightWithPadding(paint);
			bottomRect.left = leftRect.right;
			bottomRect.right = drawRect.right;
			bottomRect.bottom = drawRect.bottom;

			topRect.left = leftRect.right;
			topRect.right = rightRect.left;
			topRect.bottom = bottomRect.top;
		} else
		{
			leftRect.left = (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
			leftRect.right = leftRect.left + 5;
			rightRect.left = drawRect.right - 5;

			bottomRect.left = leftRect.right;
			bottomRect.top = drawRect.bottom;
			// bottomRect.right takes the 5 px margin here, before the portrait branch widens
			// rightRect to 5 dp, so in portrait the bottom strip ends slightly right of the plot's
			// right edge.
			bottomRect.right = rightRect.left;

			// 横屏
			if(layoutMode == 2){
				topRect.top = StockFormatter.textHeightWithPadding(paint);
			}else {
				topRect.top =5;
				rightRect.left = drawRect.right - (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
			}

			topRect.left = leftRect.right;
			topRect.right = rightRect.left;
			topRect.bottom = bottomRect.top;
		}

		waterLineView.setRects(leftRect, rightRect, topRect, bottomRect);
		timeImageView.setChartRects(leftRect, rightRect, topRect, bottomRect);
		indexView.setImageRect(topRect);
	}

	/**
	 * 返回image在整空间中的位置
	 */
	private Rect computeContentRect(Paint paint, int step)
	{
		// Only the first call after drawRect is nulled does the work; later calls return the same
		// object, so the caller's text size does not affect a cached result.
		if (null == drawRect)
		{
			if(DeviceInfo.displayMetrics == null){
				DeviceInfo.initDeviceInfo((Context) this);
			}
			
			int top = 0;
			// Portrait charts are a fixed 260 dp tall; only landscape derives the height from the
			// screen.
			int bottom = (int) Math.ceil(260 * DeviceInfo.displayMetrics.density);
			int left = 0;
			int right = 0;

			int infoHeight = 0;
			int hInfoHeight = 0;
			int BtnHeight = 0;
			int TradeStateHeight = 0;
			int CodeMarketNmaeHeight = 0;
			
			int screenWidth = DeviceInfo.screenWidth;
			
			// 横屏
			if(layoutMode == 2)
			{
				int screenHeight = getResources().getDisplayMetrics().heightPixels;
				screenWidth = getResources().getDisplayMetrics().widthPixels;
				infoHeight = (int) Math.ceil(50 * DeviceInfo.displayMetrics.density);
				hInfoHeight = this.getResources().getDimensionPixelOffset(R.dimen.quotedetails_hInfo_height);

				if (isBigFont())
					hInfoHeight = this.getResources().getDimensionPixelOffset(
							R.dimen.quotedetails_hInfo_height_bigfont);
				
				BtnHeight = 0;

				// Landscape width rules: test mode (except step 1) loses 5 dp. Non-A-share
				// tradable full-screen quotes, step 1 or 23, or a quoteMode other than 1 or -1
				// lose 85 dp for step 1 with quoteMode not 0, 5 dp for non-funds, and nothing for
				// funds. Any other case loses 125 dp. For example, width 1920 at density 3 with
				// step 1 and quoteMode 1 gives 1920 - 240 - 15 = 1665.
				if (DeviceInfo.isTestMode && step != 1)
				{
					screenWidth = screenWidth - (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
				} else if ((!StockMarketUtil.isCnType(stockMark) && !this.isNoTrade && !this.isHalfScreen)
						|| step == 1 || step == 23 || (quoteMode != 1 && quoteMode != -1))
				{
					if(step == 1 && quoteMode != 0){
						//分时横屏
						screenWidth = screenWidth
								- (int) Math.ceil(80 * DeviceInfo.displayMetrics.density)
								- (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
					}else if (!StockMarketUtil.isFundType(stockMark)){
						screenWidth=screenWidth-(int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
					}
				} else
				{
					screenWidth = screenWidth
							- (int) Math.ceil(120 * DeviceInfo.displayMetrics.density)
							- (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);
				}

				// TradeStateHeight and CodeMarketNmaeHeight are still 0 here, so funds lose the
				// info heights plus 30 dp, and other types lose only the info heights.
				if (StockMarketUtil.isFundType(stockMark))
				{
					bottom = screenHeight
							- infoHeight
							- hInfoHeight
							- TradeStateHeight
							- CodeMarketNmaeHeight
							- (int) Math.ceil(30 * DeviceInfo.displayMetrics.density);
				} else 
				{
					bottom = screenHeight - infoHeight- BtnHeight-hInfoHeight - TradeStateHeight;
				}

				if (isWideMode)
				{
					screenWidth = screenWidth - (int) Math.ceil(111 * DeviceInfo.displayMetrics.density);
				}

				right = screenWidth;

				drawRect = new Rect(left, top, right, bottom);

			} else
			{
				// 竖屏
				left = (int) Math.ceil(5 * DeviceInfo.displayMetrics.density);

				// In portrait the chart gives up 100 dp on the right for A-share, non-trading or
				// half-screen quotes, except for steps 1 and 23.
				if ((!DeviceInfo.isTestMode || step == 1)
						&& (StockMarketUtil.isCnType(stockMark) || this.isNoTrade || this.isHalfScreen)
						&& step != 1 && step != 23)
				{
					right = screenWidth
							- (int) Math.ceil(100 * DeviceInfo.displayMetrics.density);
				}
				else
					right = screenWidth;

				// Fund charts start at x = 0, while other types keep the 5 dp left margin.
				if (StockMarketUtil.isFundType(stockMark))
				{
					drawRect = new Rect(0, top, right, bottom);
				}else {
					drawRect = new Rect(left, top, right, bottom);
				}
				
			}
			
			// The frame is sized to the chart, while the outer image layout always spans the full
			// screen width.
			imageFrameLayout.getLayoutParams().height = drawRect.height();
			imageFrameLayout.getLayoutParams().width = drawRect.width();
			
			this.imageLayout.getLayoutParams().height = drawRect.height();
			// 图片区域宽度跟屏幕保持一致
			this.imageLayout.getLayoutParams().width = this.getResources().getDisplayMetrics().widthPixels;

			// Inset happens after the containers are sized, so drawing uses a rect 2 px narrower
			// and shorter than the frame.
			drawRect.inset(1, 1);

		}

		return drawRect;
	}

	private int measureMaxLabelWidth()
	{
		String maxText;

		if (null == entityData)
		{
			// With no data, the label width is guessed from a fixed sample string.
			maxText = "0000.00";
		} else
		{
			//主图的数值
			maxText = "0"
					+ StockFormatter.formatScaledDecimal(entityData.maxPrice(),
							entityData.getPoint());
			String tem1 = StockFormatter.formatCompactCount(entityData.maxVol() / 100);
			String tem2 = StockFormatter.formatCompactCount(entityData.maxVol() / 3 / 100);
			String tem3 = StockFormatter.formatCompactCount(entityData.maxVol() / 3 * 2 / 100);
			String tem4 = StockFormatter.formatCompactCount(entityData.maxVol() / 4 / 100);
			// 类型18时成交量不除以100
			if (entityData.imageType() == 18)
			{
				tem1 = StockFormatter.formatCompactCount(entityData.maxVol());
				tem2 = StockFormatter.formatCompactCount(entityData.maxVol() / 3);
				tem3 = StockFormatter.formatCompactCount(entityData.maxVol() / 3 * 2);
				tem4 = StockFormatter.formatCompactCount(entityData.maxVol() / 4);
			}
			int temInt1 = Math.max(measureTextWidth(tem1), measureTextWidth(tem2));
			temInt1 = Math.max(temInt1, measureTextWidth(tem3));
			temInt1 = Math.max(temInt1, measureTextWidth(tem4));
			// 15 px padding is added only on the data path; the no-data path returns the bare
			// measured width.
			temInt1 = Math.max(measureTextWidth(maxText), temInt1) + 15;

			return temInt1;

		}
		return measureTextWidth(maxText);
	}

	/** 测量文字宽度 */
	private int measureTextWidth(String str)
	{
		// Empty or null text still reserves 2 px, matching the extra 2 px added to every measured
		// width.
		if (null == str || "".equals(str))
			return 2;
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		return (int) paint.measureText(str) + 2;
	}

	/** 请求历史数据 */
	public void requestHistoryData()
	{
		// The static flag lets only one history request through until it is set back to false,
		// which this class never does. It needs a non-empty entityData, because the oldest
		// element's timestamp becomes the request date.
		if(!StockFormatter.flagE){
			StockFormatter.flagE = true;
			String time = entityData.elementAt(0).getTimestamp();
			addRequestToRequestCache(ActivityRequestContextFactory.createDatedRequest(
					initRequest.getRequestID(), innerCode, stockCode, stockName, stockMark, time, requestMode));
		}
	}

	@Override
	protected void updateViewData(int requestId, String result)
	{
		super.updateViewData(requestId, result);
		
		//添加自选的返回
		if (requestId == 30)
		{
			CommonData commonData = CommonResponseParser.parseCommonData(result);
			if (null != commonData)
			{
				if (commonData.isSuccessBoo())
				{
					StockListManager.addCode(innerCode, 0);
					setWatchState(true);//改变按钮的显示标志
					ToastTool.showToast("已添加至自选");
				}else {
					ToastTool.showToast(commonData.getInfo());
				}
			}
		}
		//删除自选的返回
		else if (requestId == 31)
		{
			CommonData commonData = CommonResponseParser.parseCommonData(result);
			if (null != commonData)
			{
				if (commonData.isSuccessBoo())
				{
					// On a successful removal only the button changes; the local code list is not
					// touched in this method.
					setWatchState(false);//改变按钮的显示标志
			    }else {
					ToastTool.showToast(commonData.getInfo());
				}
			}
		} 
		//获取讨论区回复数量
		else if(requestId==140&&this instanceof FundDetailsActivity){
			StockTopicNumData o=TopicJsonParser.parseStockTopicNum(result);
			if(o!=null){
				topicNumData=o;
				if (TopicNumCache.isNewerTopicNum(topicNumData)) {
					replyDot.setVisibility(View.VISIBLE);
				}
				replyNumText.setText(topicNumData.getTopicNumStr() + "条");
			}
		}
	}

	/**
	 * 设置底部按钮状态
	 */
	public void setWatchState(boolean state) {
		// false shows the add label and icon; true shows the remove label and icon, meaning the
		// stock is in the watchlist.
		if(!state)
		{
			if(null != watchText)
				watchText.setText("加自选");

			if(null != watchImage)
				watchImage.setImageResource(R.drawable.market_bottom_add);
		}
		else
		{
			if(null != watchText)
				watchText.setText("删自选");

			if(null != watchImage)
				watchImage.setImageResource(R.drawable.market_bottom_reduce);
		}

	}

	protected abstract void initView();

	public abstract void updateElementData(IElementData elementData);

	public abstract void loadData();

	public abstract void bindData();
	
	View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		@Instrumented
		public void onClick(View v)
		{
			// Reports the click to the GrowingIO analytics agent before handling it.
			VdsAgent.onClick(this, v);
			switch (v.getId())
			{

				case R.id.myStockBtn:
					StockListManager.toggleWatch(innerCode, stockMark, 0, watchText, SystemBasicImageActivity.this);

					break;

				case R.id.talkStockBtn://跳转到讨论区

					// Fund screens hide the dot and store the current count, so later replies
					// compare against what the user has now seen, then open the topic page.
					if(SystemBasicImageActivity.this instanceof FundDetailsActivity){
						replyDot.setVisibility(View.GONE);
						TopicNumCache.putTopicNum(topicNumData,SystemBasicImageActivity.this);
						ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1,innerCode, stockCode, stockName, stockMark);
						request.setType(StockMarketUtil.toTabType(stockMark));
						moveNextActivity(StockTopicActivity.class, request);

					}else {

						// Other screens open the talk page only when checkLoginTo returns false.
						// The request carries an empty stock mark, and the market appears only
						// through the tab type.
						if(!UserManager.checkLoginTo(SystemBasicImageActivity.this, 1)){
							ActivityRequestContext request = ActivityRequestContextFactory.createStockRequest(-1,innerCode, stockCode, stockName, "");
							request.setType(StockMarketUtil.toTabType(stockMark));
							moveNextActivity(StockTalkActivity.class, request);
							overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);
						}
					}
					break;

				case R.id.hQuoteCloseBtn:
					// Leaving landscape resets any non-default request mode and asks again with an
					// empty date, so the portrait chart reloads in mode 1.
					if (requestMode != 1)
					{
						requestMode = 1;
						ActivityRequestContext request = ActivityRequestContextFactory.createDatedRequest(
								initRequest.getRequestID(), innerCode,  stockCode, stockName, stockMark, "", requestMode);
						addRequestToRequestCache(request);
					}
					//切回竖屏
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

					break;
					
				case R.id.imageFrameLayout:
					// Tapping the chart area switches to landscape; hQuoteCloseBtn switches back.
					if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}

					break;

				default:
					break;
			}
		}
	};
	
}
