/*
 * Draws quote charts on an Android View: intraday price and volume lines, a multi-day intraday
 * line, a plain line chart, and candlestick K-lines with a main overlay (moving averages or
 * Bollinger bands) and one sub-indicator pane (volume, MACD, KDJ, RSI, BIAS or CCI). The host
 * passes the layout rects to setRects, then the listeners, then a series to setQuoteData; onDraw
 * then picks a drawing routine from drawType. Indicator series are computed from closing prices
 * into string-keyed maps and cached until setQuoteData or resetState clears them. The static
 * IndicatorConfig fields selectedTab, subIndicatorType and subParams choose what is built and
 * drawn. For K-lines, scrollOffset, barWidth and visibleCount define the visible window, and
 * updatePriceRange recomputes its price and volume extremes each time the window moves; touches
 * become scrolling, crosshair selection or bar-width zoom.
 */
package com.norsatra.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.norsatra.base.R;
import com.norsatra.base.callback.IndexDisplay;
import com.norsatra.base.callback.IndexListener;
import com.norsatra.base.callback.RefreshListener;
import com.norsatra.base.model.Category;
import com.norsatra.base.model.QuoteSeries;
import com.norsatra.base.quote.IndicatorConfig;
import com.norsatra.base.quote.ProductType;
import com.norsatra.base.quote.QuoteFormat;
import com.norsatra.base.quote.SessionState;

import java.util.HashMap;
import java.util.Map;

/**
 * K线，分时线他们都是用自定义画出来的
 * **/
public class TimeImageView extends View {
	// K线标注价格字体大小
	private int textSize = 16;
	// 测量得到的宽度
	private int imageWidth;
	// 测量得到的高度
	private int imageHeight;
	// 绘图类型
	private int drawType = 0;

	//是否有显示指标线
	private boolean indexLineVisible = false;
	/**
	 * Packed ARGB colors passed to Paint.setColor: the intraday price polyline and average-price
	 * line use the first two. dashedLineColor styles the K-line vertical separators, and
	 * labelColor the axis, volume and date text.
	 */
	private int priceLineColor = -16028956;
	private int avgLineColor = -147646;
	private int extraLineColor = -13290187;
	private int dashedLineColor = -1249036;
	private int labelColor = -7759963;
	/**
	 * Gates the average-price line in the intraday drawings. resetState turns it on, and
	 * setIsShowAverageLine sets it.
	 */
	private boolean showAverageLine = false;

	/**
	 * Pixel heights set by setRects. The chart height minus one text line is split 6/8 for the
	 * price pane and 2/8 for the volume pane. labelHeight is that text line and fontHeight the
	 * label font height.
	 */
	private int priceHeight;
	private int volumeHeight;
	private int labelHeight;
	private int fontHeight;
	/**
	 * True when ProductType.isStockType accepts the series' market. When false, the intraday
	 * average line treats the average as ten times the price scale, multiplying the minimum by 10
	 * and dividing the pixel offset by 10.
	 */
	private boolean priceScaled;
	/**
	 * One Paint shared by every drawing step. Each step sets its own color, style, stroke width
	 * and text size before drawing, because earlier steps leave them changed.
	 */
	private Paint paint;
	// 查询分时个股的数据
	private QuoteSeries quoteData;

	// 标题区域
	private Rect headRect;
	// 价格区域
	private Rect leftRect;
	// 图形区域
	private Rect chartRect;
	// 坐标区域
	private Rect axisRect;

	/**
	 * Receives the crosshair position, the selected bar and the indicator maps. setQuoteData,
	 * updateIndexLine, setDrawTarget, setKlDescription and setHorizontalBoo call it without a null
	 * check, so setQuoteIndexLine must run before any of them.
	 */
	private IndexDisplay indexLineListener;
	// 手指放于个股分时线上的指针位置
	private int indexPosi;
	// K线图列表刷新
	private RefreshListener kLineListener;
	/**
	 * Optional. switchSubIndicator checks it for null before reporting the new sub-indicator
	 * position.
	 */
	private IndexListener imageEventListener;
	// 均线数据
	private Map<String, long[]> maData = null;
	// BOLL 数据
	private Map<String, long[]> bollData = null;
	// MACD 数据
	private Map<String, float[]> macdData = null;
	// RSI 数据
	private Map<String, int[]> rsiData = null;
	// KDJ 数据
	private Map<String, int[]> kdjData = null;
	// 乖离率 数据
	private Map<String, int[]> biasData = null;
	// 顺势指标 数据
	private Map<String, int[]> cciData = null;

	private Map<String, int[]> extraDataK = null;
	private Map<String, int[]> extraDataL = null;
	private Map<String, int[]> extraDataM = null;

	/**
	 * Pixel width of one K-line slot. The constructors overwrite it from resources, and zoomBy
	 * moves it in barWidthStep steps within minBarWidth and maxBarWidth.
	 */
	private int barWidth = 8;

	private GestureDetector gestureDetector;

	// 最大bar宽度
	private int maxBarWidth;

	// 最小bar宽度
	private int minBarWidth;
	/**
	 * Pixels that one zoomBy step adds to or removes from barWidth.
	 */
	private int barWidthStep;

	// K线数据的第一个界面显示在图表的哪个位置
	private int scrollOffset;

	/**
	 * How many whole bars fit in chartRect at the current barWidth (integer division).
	 * resetVisibleRange and zoomBy set it, and getLastIndex, selectIndex and handleMove bound the
	 * window with it.
	 */
	private int visibleCount;

	// 上次双指间距
	private float lastPinchDistance = 1.0F;
	//缩放的比例
	private float pinchScale = 1.0F;
	// 触摸事件的点坐标
	private Point touchPoint = new Point();
	// 是否是正在滚动
	private boolean scrolling = false;

	// 是否是正在拉k线数据
	private boolean pullingKLine = false;

	// 自定义周期
	private String klDescription = "日线";

	// 自定义目标
	private String targetDescription = "VOL";
	// 自定义复权
	private String fqDescription = "除权";
	/**
	 * Set by zoomBy: 1 when barWidth lands on minBarWidth, 2 when it lands on maxBarWidth, 0
	 * otherwise. setQuoteData resets it to 0 along with the bar width.
	 */
	private int zoomState = 0;
	private int lineWidth = 0;
	/**
	 * Exposed through getters. Within this class only volRect is assigned (by drawKLines);
	 * onTouchEvent tests it to decide whether a tap cycles the sub-indicator.
	 */
	private Rect periodRect;
	private Rect targetRect;
	private Rect fqRect;
	private Rect zoomInRect;
	private Rect zoomOutRect;
	private Rect topTargetRect;
	private Rect bottomTargetRect;
	// 底部目标区
	private Rect volRect;
	private Rect topTargetRect_;
	private Rect bottomTargetRect_;
	/**
	 * Set through setHorizontalBoo. When true, the K-line view draws the loading text left of the
	 * first bar and paints over leftRect. setQuoteData then keeps a scroll position instead of
	 * jumping to the newest bars, and setPullKLine acts.
	 */
	private boolean horizontal;
	// 基金类型
	private int fundType = -1;

	// 主界面
	private Activity hostActivity;

	// 拖动的起点
	private int dragStartX;

	// 步数
	private int dragSteps;
	/**
	 * Reused fill path. getRtPath resets it on each call, so each gradient segment starts empty.
	 */
	private Path rtPath;
	/**
	 * Inset above and below the K-line price pane, used by drawKLines and getPriceY. drawKLines
	 * sets it to 0 whenever the series has more entries than the first visible index.
	 */
	private int verticalPadding = 0;

	/**
	 * Highest price, lowest price and largest volume of the visible K-line window, as computed by
	 * updatePriceRange. getMaxPrice, getMinPrice and getVoltotalMaxPrice return these only when
	 * drawType is 1.
	 */
	private long indexMaxPrice;
	private long indexMinPrice;
	private long indexMaxVolume;

	// 均线周期
	private String[] maPeriods;
	/**
	 * Colors of the three main-overlay lines: the three moving averages, or the middle, upper and
	 * lower Bollinger bands.
	 */
	private int ma5Color = -8807;
	private int ma10Color = -22872;
	// 30日线
	private int ma30Color = -6109702;
	/**
	 * Taken from IndicatorConfig.subParams entry 1. Element 0 is the band period and element 1 the
	 * band multiplier, both parsed as integers.
	 */
	private String[] bollPeriods;
	/**
	 * Colors for the first, second and third lines of whichever sub-indicator is drawn (MACD, RSI,
	 * KDJ, BIAS, CCI).
	 */
	private int firstLineColor = -16396338;
	private int secondLineColor = -348849;
	private int thirdLineColor = -3407668;

	// MACD 参数
	private String[] macdPeriods;

	// RSI 参数
	private String[] rsiPeriods;

	// KDJ 参数
	private String[] kdjPeriods;

	// bias 参数
	private String[] biasPeriods;

	/**
	 * Taken from IndicatorConfig.subParams entry 7. Element 0 is the CCI period, used both for the
	 * calculation and as the first index drawn.
	 */
	private String[] cciPeriods;

	/**
	 * Static, so every instance shares it. It is created only while null and chartRect is known,
	 * so its gradient bounds follow the chartRect current at that moment. resetState nulls it for
	 * all instances.
	 */
	private static Paint rtLinearPaint = null;

	// 用户左右滑动的位置
	private float downX = 0;
	/**
	 * Touch-down point stored by GestureHandler.onDown. dispatchTouchEvent compares later moves
	 * with it to tell vertical from horizontal drags.
	 */
	private float downY = 0;
	/**
	 * Texts drawn left of the first K-line bar when the view is scrolled past the start.
	 * pullingKLine picks which one is shown.
	 */
	private String loadDataText = "加载数据  ";
	private String loadingText = "加载中...  ";
	private boolean pendingFlag = false;
	public int pendingIndex = 0;
	/**
	 * Index of the last bar in the visible range whose flag is "1" or "2", as left by
	 * updateFlagIndex. It keeps its old value when no visible bar matches.
	 */
	private int flagIndex = -1;
	private boolean unusedFlag = false;

	public TimeImageView(Context context) {
		super(context);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		if(paint == null){
			paint = new Paint();
		}

		// The cast requires an Activity context; any other Context type throws ClassCastException
		// here.
		hostActivity = (Activity)context;
		gestureDetector = new GestureDetector(context, new GestureHandler());
		// Bar geometry and line width come from dimension resources, converted to whole pixels by
		// getDimensionPixelOffset.
		lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width);
		maxBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
		minBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
		barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
		barWidthStep = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
	}

	/**
	 * Constructor used for layout inflation. It performs the same setup as the single-argument
	 * constructor.
	 */
	public TimeImageView(Context context,AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		if(paint == null){
			paint = new Paint();
		}

		hostActivity = (Activity)context;
		gestureDetector = new GestureDetector(context, new GestureHandler());
		lineWidth = getResources().getDimensionPixelOffset(R.dimen.image_line_width );
		maxBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
		minBarWidth = getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
		barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
		barWidthStep = getResources().getDimensionPixelOffset(R.dimen.kl_Step);
	}

	/**
	 * 增加底层交叉线处理
	 * **/
	public void setQuoteIndexLine(IndexDisplay quoteIndexLine) {
		this.indexLineListener =quoteIndexLine;
	}

	/**
	 * 个股切换控制值的处理
	 * **/
	public void setNorsaTraEvent(IndexListener indexTag) {
		this.imageEventListener  = indexTag;
	}

	/**
	 * 个股K线列表的刷新
	 * **/
	public void setQuoteKLine(RefreshListener klineListener) {
		this.kLineListener = klineListener;
	}

	/**
	 * Draws nothing until setQuoteData has supplied a series. Any exception from the drawing
	 * routines is printed and swallowed, so that frame stays partly drawn instead of the exception
	 * propagating.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 把不同的绘图业务直接单独的放在了不同的方法里
		if(quoteData != null){
			try {
				drawChart(canvas);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Chooses a routine by drawType: 0, 18, 19 and 22 get the intraday line, 1 the K-lines, 20, 21
	 * and 50 the line chart, and 23 the multi-day line. Any other value, including the -1 that
	 * resetState sets, draws nothing.
	 */
	private void drawChart(Canvas canvas) {
		switch (this.drawType) {
			case 0:
			case 18:
			case 19:
			case 22:
				drawPriceLine(canvas);
				drawPriceLabels(canvas);
				drawChangeLabel(canvas);
				break;

			case 1:
				drawKLines(canvas);
				break;

			case 20:
			case 21:
			case 50:
				drawLineChart(canvas);
				drawAxisLabels(canvas);
				if(this.drawType==21){
					drawChangeLabelAlt(canvas);
				}
				break;

			case 23:
				drawDayLine(canvas);
				drawPriceLabels(canvas);
				drawChangeLabel(canvas);
				break;

			default:
				break;
		}
	}

	/**
	 * 价格曲线的绘画～分时
	 * **/
	private void drawPriceLine(Canvas canvas) {
		// Walks the series left to right. Each point gets its x from getXByIndex and its y from
		// (close minus min price) scaled into priceHeight, and a segment joins it to the previous
		// point. lastStandY starts at -1, so the first point only seeds the line.
		paint.setAntiAlias(true);

		// getMaxSubMin never returns less than 1, so the scaling divisions below cannot divide by
		// zero even for a flat series.
		int parentHeight = getMaxSubMin();
		int lastMaY = -1;
		int lastStandY = -1;
		int lastX = -1;
		long vol, ma, price;
		int standY, x;

		for (int i = 0; i < quoteData.size(); i++) {
			x = getXByIndex(i);
			// A flat series (max equals min) sits at mid-height. Otherwise, for example, close
			// 1050, min 1000, range 100 and priceHeight 300 give 150 px, so the point is drawn 150
			// px above the pane bottom.
			price = getMaxPrice() == getMinPrice() ? priceHeight / 2 : (quoteData.elementAt(i).getClose() - getMinPrice()) * priceHeight / parentHeight;

			standY = chartRect.top + priceHeight - (int) price;

			//价格曲线的绘画
			if (lastStandY > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(priceLineColor);
				canvas.drawLine(x, standY, lastX, lastStandY, paint);
			}
			// 价格曲线下方的渐变填充
			if (rtLinearPaint != null && lastStandY > 0) {
				// Each segment gets its own closed quadrilateral, running from the segment down to
				// the price-pane bottom, filled with the shared gradient paint. The +1 offsets
				// place it one pixel right of and below the line.
				Path rtPath = getRtPath();
				rtPath.moveTo(lastX + 1, lastStandY + 1);
				rtPath.lineTo(x + 1, standY + 1);
				rtPath.lineTo(x + 1, chartRect.top + priceHeight);
				rtPath.lineTo(lastX + 1, chartRect.top + priceHeight);
				rtPath.close();
				canvas.drawPath(rtPath, rtLinearPaint);
			}
			//均线图的绘画
			ma = quoteData.elementAt(i).getAvgPrice();

			// Only positive averages are drawn. A zero or negative average leaves lastMaY
			// untouched, so the line resumes from the last drawn average point.
			if (showAverageLine && ma > 0) {
				int maY;
				long _ma;
				// Without priceScaled the average is on ten times the price scale. For example, ma
				// 10250, min 1000, range 100 and priceHeight 300 give (10250 - 10000) * 300 / 100
				// = 750, which the y step below divides to 75 px.
				if (!priceScaled) {
					_ma = ma - getMinPrice() * 10;
					// An average below the minimum price is clamped to offset 0, so it rides along
					// the pane bottom instead of dropping into the volume pane.
					if (_ma < 0 && ma > 0) {
						_ma = 0;
					}
					_ma = _ma * priceHeight / parentHeight;
				} else {
					_ma = ma - getMinPrice();
					if (_ma < 0 && ma > 0) {
						_ma = 0;
					}
					_ma = (_ma * priceHeight / parentHeight);
				}
				if (!priceScaled) {
					maY = (int) (priceHeight - (_ma / 10)) + chartRect.top;
				} else {
					maY = (int) (priceHeight - (_ma)) + chartRect.top;
				}
				// Needs a previous average point. lastMaY stays -1 until the first positive
				// average, so the line starts from the second one.
				if (lastMaY > 0) {
					// Average points above the pane top are clamped onto the top edge so the line
					// cannot cover the title area.
					if (maY > 0 && maY < chartRect.top) {
						maY = chartRect.top;
					}
					if (lastMaY > 0 && lastMaY < chartRect.top) {
						lastMaY = chartRect.top;
					}
					paint.setColor(avgLineColor);
					canvas.drawLine(x, maY, lastX, lastMaY, paint);
				}
				lastMaY = maY;
			}
			// 绘制底部柱状线
			paint.setStrokeWidth(0);
			// The first bar's color comes from its close compared with lastClosePrice; every later
			// bar is compared with the previous point's close.
			if (i == 0) {
				paint.setColor(QuoteFormat.getChangeColor((int) (quoteData.elementAt(i).getClose()- quoteData.lastClosePrice())));// 与昨收价比较
			} else {
				paint.setColor(QuoteFormat.getChangeColor((int) (quoteData.elementAt(i).getClose()- quoteData.elementAt(i - 1).getClose())));// 与上一个点比较
			}
			vol = quoteData.elementAt(i).getVolume();//当前的成交量状态 
			// Zero volume draws no bar. Otherwise the height is vol * volumeHeight / max volume;
			// for example, vol 500, max 2000 and volumeHeight 100 give a 25 px bar rising from
			// chartRect.bottom.
			if (vol > 0) {
				float volY = chartRect.bottom - (float) vol * volumeHeight / getVoltotalMaxPrice();
				// 放大最小成交量
				if (quoteData.stockMarkt().equals("8") && (chartRect.bottom - volY) < 2) {
					// For market "8", bars shorter than two pixels are raised to exactly two
					// pixels.
					volY = chartRect.bottom - 2;
				}
				canvas.drawLine(x, volY, x, chartRect.bottom, paint);
			}
			lastStandY = standY;
			lastX = x;
		}
	}

	/**
	 * 折线分时的绘画
	 * **/
	private void drawDayLine(Canvas canvas) {
		// Uses the same point, fill, average and volume mapping as drawPriceLine across several
		// days. The price and average lines break at each day's first point, and each day gets a
		// date label below the price pane.
		paint.setAntiAlias(true);

		int lastStandY = -1, prevStandY, lastX = -1, x;
		long price;

		int parentHeight = getMaxSubMin();

		String time;
		// Spacing between date labels: a fifth of the chart width, divided as integers before
		// widening to float (width 503 gives 100).
		float one = chartRect.width() / 5;

		// Half a spacing. The first date label is centred on this offset from chartRect.left.
		float xAxis = one / 2f;

		float xAxispoint = chartRect.left;

		int daySize = quoteData.size();
		int lastMaY = -1;

		long vol,ma;
		for (int i = 0; i < daySize; i++) {
			// At a day's first point, prevStandY 0 fails the > 0 tests, so no segment or fill
			// joins it to the previous day. lastMaY 0 breaks the average line the same way.
			if (quoteData.isOneDayFirst(i, drawType)) {
				lastMaY = 0;
				prevStandY = 0;
			} else {
				prevStandY = lastStandY;
			}
			x = getXByIndex(i);
			price = getMaxPrice() == getMinPrice() ? priceHeight / 2 : (quoteData.elementAt(i).getClose() - getMinPrice()) * priceHeight / parentHeight;
			lastStandY = chartRect.top + priceHeight - (int) price;// 按比例换算
			// 绘制分时线
			if (prevStandY > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(priceLineColor);
				canvas.drawLine(x, lastStandY, lastX, prevStandY, paint);
			}
			if (rtLinearPaint != null && prevStandY > 0) {
				Path rtPath = getRtPath();
				rtPath.moveTo(lastX + 1, prevStandY + 1);
				rtPath.lineTo(x + 1, lastStandY + 1);
				rtPath.lineTo(x + 1, chartRect.top + priceHeight);
				rtPath.lineTo(lastX + 1, chartRect.top + priceHeight);
				rtPath.close();
				canvas.drawPath(rtPath, rtLinearPaint);
			}

			ma = quoteData.elementAt(i).getAvgPrice();

			if (showAverageLine && ma > 0) {

				int maY;
				long _ma;

				if (!priceScaled) {
					_ma = ma - getMinPrice() * 10;
					if (_ma < 0 && ma > 0) {
						_ma = 0;
					}
					_ma = _ma * priceHeight / parentHeight;
				} else {
					_ma = ma - getMinPrice();
					if (_ma < 0 && ma > 0) {
						_ma = 0;
					}
					_ma = _ma * priceHeight / parentHeight;

				}

				if (!priceScaled) {
					maY = (int) (priceHeight - (_ma / 10)) + chartRect.top;
				} else {
					maY = (int) (priceHeight - (_ma)) + chartRect.top;
				}

				if (lastMaY > 0) {
					if (maY > 0 && maY < chartRect.top) {
						maY = chartRect.top;
					}
					if (lastMaY > 0 && lastMaY < chartRect.top) {
						lastMaY = chartRect.top;
					}
					paint.setColor(avgLineColor);
					canvas.drawLine(x, maY, lastX, lastMaY, paint);
				}
				lastMaY = maY;
			}

			// 绘制底部柱状线
			paint.setStrokeWidth(0);
			if (i == 0) {
				paint.setColor(QuoteFormat.getChangeColor((int) (quoteData.elementAt(i).getClose() - quoteData.lastClosePrice())));// 与昨收价比较
			} else {
				paint.setColor(QuoteFormat.getChangeColor((int) (quoteData.elementAt(i).getClose() - quoteData.elementAt(i - 1).getClose())));// 与上一个点比较
			}
			vol = quoteData.elementAt(i).getVolume();
			if (vol > 0) {
				float volY = chartRect.bottom - (float) vol * volumeHeight / getVoltotalMaxPrice();
				// 放大最小成交量
				if (quoteData.stockMarkt().equals("8") && (chartRect.bottom - volY) < 2) {
					volY = chartRect.bottom - 2;
				}
				canvas.drawLine(x, volY, x, chartRect.bottom, paint);
			}

			// 绘制分时线下方日期
			if (i % quoteData.oneDaySize() == 1) {
				// Reached at the second point of each day (index remainder 1). A oneDaySize of 0
				// throws ArithmeticException, which onDraw catches. With oneDaySize 1 the
				// remainder is never 1, so no dates are drawn.
				paint.setStrokeWidth(0);
				paint.setColor(-14007975);
				paint.setStyle(Paint.Style.FILL);
				// Baseline one text height below the price-pane bottom, raised 5 px.
				int y = chartRect.top + priceHeight + QuoteFormat.getTextHeight(paint) - 5;
				time = QuoteFormat.formatDatePart(quoteData.elementAt(i).getTime(), 3);

				// The first label is centred: with width 500 and a 40 px label, 50 - 20 + left
				// gives left + 30. Every later day moves one spacing right (left + 130, left +
				// 230), independent of that day's label width.
				if (i > quoteData.oneDaySize()) {
					xAxispoint += one;
				} else {
					xAxispoint = xAxis - (paint.measureText(time) / 2) + xAxispoint;
				}
				QuoteFormat.drawTextIfNotEmpty(time, xAxispoint, y, paint, canvas);
			}

			lastX = x;
		}
	}

	/**
	 * 折线图的绘画
	 * **/
	private void drawLineChart(Canvas canvas) {
		// Draws closes as a polyline scaled to the full chartRect height, with no volume pane. For
		// market "19", outside types 21 and 50, a second line traces open prices, and types 20 and
		// 50 get time labels under the first and last points.
		paint.setAntiAlias(true);
		paint.setColor(priceLineColor);
		paint.setTextSize(textSize);
		int height = chartRect.height();
		int areaHeight = getMaxSubMin();
		// Creates the shared gradient paint if it is missing; this routine itself draws no fill.
		rtLinearPaint = getRTLinearPaint();
		int lastStandY = -1, lastStandY2 = -1, lastX = -1, standY, standY2, x;
		int size = quoteData.size() - 1;
		long price;

		for (int i = 0; i < quoteData.size(); i++) {
			paint.setAntiAlias(true);
			x = getXByIndex(i);
			// Only type 21 places a flat series at mid-height. For the other types getMaxSubMin
			// returns 1 and close minus min is 0, so a flat series lies on the chart bottom.
			price = getMaxPrice() == getMinPrice() && drawType == 21 ? height / 2 : (quoteData.elementAt(i).getClose() - getMinPrice()) * height / areaHeight; // 按比例换算
			standY = chartRect.top + height - (int) price;

			if (lastStandY > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(-905168);
				canvas.drawLine(x, standY, lastX, lastStandY, paint);
			}

			// Opens are scaled with the same min and range as closes, so both lines share one
			// vertical axis.
			if (drawType != 21 && drawType != 50 && "19".equals(quoteData.stockMarkt())) {
				price = (quoteData.elementAt(i).getOpen() - getMinPrice()) * height / areaHeight; // 按比例换算
				standY2 = chartRect.top + height - (int) price;
				if (lastStandY2 > 0) {
					paint.setStrokeWidth(lineWidth);
					paint.setColor(-8218919);
					canvas.drawLine(x, standY2, lastX, lastStandY2, paint);
				}
			} else {
				// When no open line is drawn, standY2 keeps the previous value, which stays -1.
				standY2 = lastStandY2;
			}

			// 绘制底部文字
			if ((drawType == 20 || drawType == 50) && (i == 0 || i == size)) {
				// Labels appear only at index 0 (left-aligned at chartRect.left) and the last
				// index (right-aligned to chartRect.right), on a baseline 5 px above
				// axisRect.bottom.
				String str;
				paint.setStrokeWidth(0);
				paint.setColor(labelColor);
				int yAxis = axisRect.bottom - 5;
				str = quoteData.elementAt(i).getTime();
				QuoteFormat.drawTextIfNotEmpty(str,
						i == 0 ? chartRect.left
						: i == size ? chartRect.right - paint.measureText(str) : x - 1 - paint.measureText(str) / 2,
						yAxis, paint, canvas);
			}

			lastStandY2 = standY2;
			lastX = x;
			lastStandY = standY;
		}
	}

	/**
	 * Left-column labels for the intraday types: max price at the top of the price pane and min
	 * price at its bottom. The largest volume is drawn at the volume pane top and its unit at the
	 * volume pane bottom.
	 */
	private void drawPriceLabels(Canvas canvas) {
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		String text;
		paint.setColor(-45999);
		text = QuoteFormat.formatFixed(maxPrice, quoteData.getPoint());
		QuoteFormat.drawTextIfNotEmpty(text, getLeftLabelX(leftRect, text), chartRect.top + fontHeight-6, paint, canvas);
		paint.setColor(-14500994);
		text = QuoteFormat.formatFixed(minPrice, quoteData.getPoint());
		QuoteFormat.drawTextIfNotEmpty(text, getLeftLabelX(leftRect, text), chartRect.top + priceHeight, paint, canvas);

		paint.setColor(labelColor);
		long vol = getVoltotalMaxPrice();

		// For markets that ProductType.isFundType rejects, the volume is divided by 100, plus
		// QuoteFormat.roundingDigit applied to vol / 10, before formatting.
		if (!ProductType.isFundType(quoteData.stockMarkt())) {
			vol = (vol/100)+QuoteFormat.roundingDigit(vol/10);
		}
		String volText = QuoteFormat.formatVolume(vol);
		String volArea = "0";
		// A 万 or 亿 unit from formatVolume is split off: the number is drawn at the volume pane top
		// and the unit at its bottom. Without a unit, the bottom label is "0".
		if (volText.contains("万")) {
			volText = volText.replace("万", "");
			volArea = "万";
		}else if (volText.contains("亿")) {
			volText = volText.replace("亿", "");
			volArea = "亿";
		}

		QuoteFormat.drawTextIfNotEmpty(volText, getLeftLabelX(leftRect, volText), chartRect.bottom - volumeHeight + fontHeight-6, paint, canvas);
		QuoteFormat.drawTextIfNotEmpty(volArea, getLeftLabelX(leftRect, volArea), chartRect.bottom -2, paint, canvas);

	}

	/**
	 * Right-aligns five price labels inside leftRect at the top, quarter, half, three-quarter and
	 * bottom of chartRect. For example, max 1100 and min 1000 give mid 1050, upper quarter 1075
	 * and lower quarter 1025.
	 */
	private void drawAxisLabels(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		long tempPrice;
		tempPrice = getMaxPrice();

		long lowPrice = getMinPrice();
		// The midpoint is rounded through a float, and the two quarter points are integer averages
		// of it with the max and the min.
		long topPrice = Math.round((tempPrice + lowPrice) /2.0f);

		long p0 = (tempPrice + topPrice) / 2;
		long p2 = (lowPrice + topPrice) / 2;

		int areaHeight = chartRect.height();
		String text0;
		String text1;
		String text2;
		String text3;
		String text4;
		int fontHeight = QuoteFormat.getFontHeight(paint.getFontMetrics());
		paint.setColor(labelColor);
		// For type 50, every label becomes a difference from a base parsed from quoteData.vol().
		// An unparsable value leaves the base at 0, so the labels show raw prices.
		if (drawType == 50) {
			long yesClose = 0;
			try {
				yesClose = Long.valueOf(quoteData.vol());
			} catch (Exception e) {
			}
			p2 -= yesClose;
			p0 -= yesClose;
			topPrice -= yesClose;
			lowPrice -= yesClose;
			tempPrice -= yesClose;
		}
		text0 = QuoteFormat.formatFixed(tempPrice, quoteData.getPoint());
		text1 = QuoteFormat.formatFixed(lowPrice, quoteData.getPoint());
		text2 = QuoteFormat.formatFixed(topPrice, quoteData.getPoint());
		text3 = QuoteFormat.formatFixed(p0, quoteData.getPoint());
		text4 = QuoteFormat.formatFixed(p2, quoteData.getPoint());

		// Percent signs are added for market "20" when fundType is 1, and for every type-50 chart.
		if ("20".equals(quoteData.stockMarkt()) && fundType == 1) {
			text0 += "%";
			text1 += "%";
			text2 += "%";
			text3 += "%";
			text4 += "%";
		} else if (drawType == 50) {
			text0 += "%";
			text1 += "%";
			text2 += "%";
			text3 += "%";
			text4 += "%";
		}
		// The top label sits one font height below chartRect.top, raised 4 px. The inner three sit
		// a third of a font height below their fractional heights, and the min label sits on the
		// chart bottom.
		QuoteFormat.drawTextIfNotEmpty(text0, getRightLabelX(leftRect, text0), chartRect.top + fontHeight-4, paint, canvas);
		paint.setColor(labelColor);
		QuoteFormat.drawTextIfNotEmpty(text1, getRightLabelX(leftRect, text1), chartRect.top + areaHeight, paint, canvas);
		QuoteFormat.drawTextIfNotEmpty(text3, getRightLabelX(leftRect, text3), chartRect.top + areaHeight / 4 + fontHeight / 3, paint, canvas);
		QuoteFormat.drawTextIfNotEmpty(text2, getRightLabelX(leftRect, text2), chartRect.top + areaHeight / 2 + fontHeight / 3, paint, canvas);
		QuoteFormat.drawTextIfNotEmpty(text4, getRightLabelX(leftRect, text4), chartRect.top + areaHeight * 3 / 4 + fontHeight / 3, paint, canvas);

	}

	/**
	 * 右侧顶部和底部的涨跌幅度
	 * **/
	private void drawChangeLabel(Canvas canvas) {
		// Draws the max price's change against lastClosePrice, as a percentage, right-aligned at
		// the top of the price pane. The same text with a leading minus is drawn near the pane
		// bottom.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		long maxPrice = getMaxPrice();
		long minPrice = maxPrice - getMaxSubMin() / 6;
		long yesterday = quoteData.lastClosePrice();
		int textHeight = QuoteFormat.getTextHeight(paint);
		// The bottom label's height is 6/8 of (chart height minus one text line), matching
		// priceHeight from setRects when the text size is unchanged.
		int high_y = (chartRect.height() - textHeight) * 6 / 8;
		int height = QuoteFormat.getFontHeight(paint.getFontMetrics());
		paint.setColor(-45999);
		// The value passed is the percentage times 1000: max 1100 against close 1000 gives 100 *
		// 100 * 1000 / 1000 = 10000. A non-positive previous close gives 0.
		String change = QuoteFormat.formatPercent((yesterday <= 0 ? 0 : ((maxPrice - yesterday) * 100 * 1000 / yesterday)));
		QuoteFormat.drawTextIfNotEmpty(change
				,chartRect.right - paint.measureText(change)
				, chartRect.top + height-4
				, paint, canvas);

		paint.setColor(-14500994);
		// The lower label is the upper text with "-" prepended, not a separately computed value.
		String dese = "-" + change;
		QuoteFormat.drawTextIfNotEmpty(dese
				,chartRect.right - paint.measureText(dese)
				,chartRect.top + high_y-2
				,paint
				,canvas);
	}

	/**
	 * 右侧顶部和底部的涨跌幅度（折线图）
	 * **/
	private void drawChangeLabelAlt(Canvas canvas) {
		// Line-chart variant of drawChangeLabel. With no volume pane, the negated label sits at
		// the very bottom of chartRect.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		// Full chart height, because the line chart uses all of chartRect for prices.
		int high_y = chartRect.height();
		int textHeight = QuoteFormat.getFontHeight(paint.getFontMetrics());

		long maxPrice = getMaxPrice();
		long yesterday = quoteData.lastClosePrice();
		String change = QuoteFormat.formatPercent((yesterday <= 0 ? 0 : ((maxPrice - yesterday) * 100 * 1000 / yesterday)));

		paint.setColor(-45999);
		QuoteFormat.drawTextIfNotEmpty(change
				,chartRect.right - paint.measureText(change)
				,textHeight + chartRect.top - 4
				,paint
				,canvas);

		paint.setColor(-14500994);
		String dese = "-" + change;

		QuoteFormat.drawTextIfNotEmpty(dese
				,chartRect.right - paint.measureText(dese)
				,high_y + chartRect.top-2
				,paint
				,canvas);
	}

	/**
	 * 画K线图
	 */
	private void drawKLines(Canvas canvas) {
		// Visible window. In K-line mode the x-derived first index equals scrollOffset, because
		// (-barWidth / 2) / barWidth truncates to 0. The last index is capped by the window width
		// and the series end.
		int start = getFirstIndex();
		int end = getLastIndex();
		// Half of barWidth. Bodies span from xAxis - half + 1 for barWidth - 2 pixels; with
		// barWidth 10, that is x - 4 to x + 4, leaving a 1 px gap on each side.
		int half = barWidth/2;
		// 上一个已画日期文字的右边界
		float next = -1;
		int capitalSize = quoteData.size();
		// Time of the last date label actually drawn. QuoteFormat.formatDateVariant receives it
		// together with each new label's time.
		String lastDate = null;

		// 文字的显示
		paint.setTextSize(this.textSize);
		paint.setAntiAlias(true);
		int fontHeight = QuoteFormat.getTextHeight(paint);
		// Recomputes the 6/8 price and 2/8 sub-pane split with the current text size. high_y is
		// the sub-pane height used by every sub-indicator below.
		int mainHeight = (chartRect.height() - fontHeight) * 6 / 8;
		float high_y = (chartRect.height() - fontHeight) * 2 / 8;

		// volRect covers the sub-pane, so a tap inside it (see onTouchEvent) cycles the
		// sub-indicator.
		if (volRect == null) {
			volRect = new Rect();
		}
		volRect.left = chartRect.left;
		volRect.right= chartRect.right;
		volRect.bottom = chartRect.bottom;
		volRect.top = volRect.bottom - (int)high_y;

		int parentHeight = getMaxSubMin();

		int lastX = -1;
		float lastMa5Y = -1;
		float lastMa10Y = -1;
		float lastMa30Y = -1;
		long[] ma5 = null;
		long[] ma10 = null;
		long[] ma30 = null;
		int ma5Days;
		int ma10Days;
		int ma30Days;

		// Tab 0 overlays the three moving averages keyed "5", "10" and "30", with periods from
		// maPeriods. Tab 1 fills the same three slots with the Bollinger middle, upper and lower
		// bands, all using the band period; any other tab draws no overlay.
		if (IndicatorConfig.selectedTab == 0) {
			if (maData != null) {
				ma5 = maData.get("5");
				ma10 = maData.get("10");
				ma30 = maData.get("30");
			}
			ma5Days = Integer.parseInt(maPeriods[0]);
			ma10Days = Integer.parseInt(maPeriods[1]);
			ma30Days = Integer.parseInt(maPeriods[2]);
		} else if (IndicatorConfig.selectedTab == 1) {
			if (bollData != null) {
				ma5 = bollData.get("midBoll");
				ma10 = bollData.get("upBoll");
				ma30 = bollData.get("lowBoll");
			}
			ma5Days = Integer.parseInt(bollPeriods[0]);
			ma10Days = Integer.parseInt(bollPeriods[0]);
			ma30Days = Integer.parseInt(bollPeriods[0]);
		} else {
			ma5Days = -1;
			ma10Days = -1;
			ma30Days = -1;
		}

		// MACD
		int lastDeaX = -1;
		int lastDeaY = -1;
		int lastDifX = -1;
		int lastDifY = -1;
		int zeroY;
		float maxAbs;
		float minAbs;
		float[] macdDif;
		float[] macdDea;
		float[] macdZs;
		// The MACD pane is scaled so that |max| + |min| over the window (histogram, DEA and DIF
		// together) fills high_y. zeroY is where a value of zero lands.
		if (IndicatorConfig.subIndicatorType == 3 && macdData != null) {
			macdDea = macdData.get("dea");
			macdDif = macdData.get("diff");
			macdZs = macdData.get("macd");

			float[] minMaxZs = getRangeMinMax(macdZs, start, end);
			float[] minMaxDea = getRangeMinMax(macdDea, start, end);
			float[] minMaxDif = getRangeMinMax(macdDif, start, end);

			float max = Math.max(minMaxZs[0], minMaxDea[0]);
			float min = Math.min(minMaxZs[1], minMaxDea[1]);
			max = Math.max(max, minMaxDif[0]);
			min = Math.min(min, minMaxDif[1]);

			maxAbs = Math.abs(max);
			minAbs = Math.abs(min);
			// 零轴位置
			if (maxAbs > minAbs) {
				// For example, max 3 and min -1 with high_y 100 and bottom 500 give zeroY = 400 +
				// 75 = 475, three quarters of the way down the pane.
				zeroY = chartRect.bottom - (int) high_y + (int) (high_y * maxAbs / (maxAbs + minAbs));
			} else {
				zeroY = chartRect.bottom - (int) (high_y * minAbs / (maxAbs + minAbs));
			}
		} else {
			zeroY = 0;
			minAbs = 0;
			maxAbs = 0;
			macdZs = null;
			macdDif = null;
			macdDea = null;
		}

		// RSI
		int rsiLastX = -1;
		float lastRsi6Y = -1;
		float lastRsi12Y = -1;
		float lastRsi24Y = -1;
		int[] rsiRsi6;
		int[] rsiRsi12;
		int[] rsiRsi24;
		if (IndicatorConfig.subIndicatorType == 5 && rsiData != null) {
			rsiRsi6 = rsiData.get("rsi6");
			rsiRsi12 = rsiData.get("rsi12");
			rsiRsi24 = rsiData.get("rsi24");
		} else {
			rsiRsi24 = null;
			rsiRsi12 = null;
			rsiRsi6 = null;
		}

		// KDJ
		int kdjLastX = -1;
		float lastKY = -1;
		float lastDY = -1;
		float lastJY = -1;
		float kdjSpace;
		int kdjPixelH;
		int[] kdjK;
		int[] kdjD;
		int[] kdjJ;
		// KDJ values are fitted to the window. The window maximum lands on the pane top and the
		// minimum on chartRect.bottom, with kdjSpace holding the value span divided by 100.
		if (IndicatorConfig.subIndicatorType == 4 && kdjData != null) {
			kdjK = kdjData.get("k");
			kdjD = kdjData.get("d");
			kdjJ = kdjData.get("j");
			kdjPixelH = getKdjMax(start, end);
			kdjSpace = (kdjPixelH - getKdjMin(start, end)) / 100f;
			// A zero or negative span falls back to the maximum itself when it is below 100 (1 if
			// that is not positive), otherwise to max / 100, so the divisions below never divide
			// by zero.
			if (kdjSpace <= 0) {
				if (kdjPixelH < 100) {
					kdjSpace = kdjPixelH;
					if (kdjSpace <= 0) {
						kdjSpace = 1;
					}
				} else {
					kdjSpace = kdjPixelH / 100f;
				}
			}
		} else {
			kdjSpace = 1;
			kdjPixelH = 0;
			kdjJ = null;
			kdjD = null;
			kdjK = null;
		}

		// BIAS
		int biasLastX = -1;
		float lastBiasY = -1;
		float lastTwY = -1;
		float lastThY = -1;
		float biasSpace;
		int bias;
		int[] biasSix;
		int[] biasTwelve;
		int[] biasTwentyfour;
		if (IndicatorConfig.subIndicatorType == 6 && biasData != null) {
			biasSix = biasData.get("bias6");
			biasTwelve = biasData.get("bias12");
			biasTwentyfour = biasData.get("bias24");
			bias = getBiasMax(start, end);
			biasSpace = (bias - getBiasMin(start, end)) / 100f;
			if (biasSpace <= 0) {
				if (bias < 100) {
					biasSpace = bias;
					if (biasSpace <= 0) {
						biasSpace = 1;
					}
				} else {
					biasSpace = bias / 100f;
				}
			}
		} else {
			biasSpace = 1;
			bias = 0;
			biasTwentyfour = null;
			biasTwelve = null;
			biasSix = null;
		}

		// CCI
		int cciLastX = -1;
		float lastCciY = -1;
		float cciSpace;
		int cciMax;
		int[] cciDays;
		if (IndicatorConfig.subIndicatorType == 7 && cciData != null) {
			cciDays = cciData.get("cci");
			cciMax = getCciMax(start, end);
			cciSpace = (cciMax - getCciMin(start, end)) / 100f;
			if (cciSpace <= 0) {
				if (cciMax < 100) {
					cciSpace = cciMax;
					if (cciSpace <= 0) {
						cciSpace = 1;
					}
				} else {
					cciSpace = cciMax / 100f;
				}
			}
		} else {
			cciSpace = 1;
			cciMax = 0;
			cciDays = null;
		}

		// Only clamped here. The range helpers above clamp their own start, so they saw the same
		// window.
		if (start < 0) {
			start = 0;
		}

		// Window length, used to place the five date labels at its quarter points.
		int count = end - start;

		// Whenever the series has more entries than the first visible index, padding is dropped,
		// so the price pane spans the full 6/8 height.
		if (capitalSize > start) {
			verticalPadding = 0;
		}

		// Updates flagIndex for the visible range; the returned value is not used here.
		updateFlagIndex(start, end);

		// Price pane geometry shared by candles and overlays: a height of mainHeight minus the
		// padding on both sides, starting below the top padding.
		int areaHeight = mainHeight - (verticalPadding * 2);
		int offsetY = chartRect.top + verticalPadding;

		for (int index = start; index <= end; index++) {
			int xAxis = getXByIndex(index);
			// Each OHLC value maps to offsetY + areaHeight - (value - min) * areaHeight / range.
			// With areaHeight 300, min 1000 and range 100, a high of 1080 lands 240 px above the
			// pane bottom.
			int highY = offsetY + areaHeight - (int) ((quoteData.elementAt(index).getHigh() - getMinPrice()) * areaHeight / parentHeight);
			int openY = offsetY + areaHeight - (int) ((quoteData.elementAt(index).getOpen() - getMinPrice()) * areaHeight / parentHeight);
			int lowY = offsetY + areaHeight - (int) ((quoteData.elementAt(index).getLow() - getMinPrice()) * areaHeight / parentHeight);
			int closeY = offsetY + areaHeight - (int) ((quoteData.elementAt(index).getClose() - getMinPrice()) * areaHeight / parentHeight);
			paint.setStrokeWidth(0);
			// Open minus close. Negative means the close is above the open, positive means it is
			// below.
			int diff = (int) (quoteData.elementAt(index).getOpen() - quoteData.elementAt(index).getClose());
			paint.setStyle(Paint.Style.STROKE);
			int val;
			// Close above open: a filled body from closeY down to openY, at least 1 px tall, plus
			// wicks from the high to the close and from the low to the open.
			if (diff < 0) {
				paint.setColor(-45999);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(xAxis - half + 1, closeY, xAxis - half + 1 + barWidth - 2, ((openY - closeY) == 0 ? 1 : (openY - closeY)) + closeY, paint);
				canvas.drawLine(xAxis, highY, xAxis, closeY, paint);
				canvas.drawLine(xAxis, lowY, xAxis, openY, paint);
				val = -1;
			} else if (diff > 0) {
				paint.setColor(-14500994);
				canvas.drawRect(xAxis - half + 1, openY + 1, xAxis - half + 1 + barWidth - 2, ((closeY - openY) == 0 ? 1 : (closeY - openY)) + openY, paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(xAxis - half + 1, openY, xAxis - half + 1 + barWidth - 2, ((closeY - openY) == 0 ? 1 : (closeY - openY)) + openY, paint);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(xAxis, highY, xAxis, openY, paint);
				canvas.drawLine(xAxis, lowY, xAxis, closeY, paint);
				val = -1;
			} else {
				// Open equals close: the color comes from close versus getPreClose, drawn as a
				// horizontal tick and one wick from high to low. val keeps that difference so the
				// volume bar uses the same color.
				val = (int) (quoteData.elementAt(index).getClose() - quoteData.elementAt(index).getPreClose());
				if (val >= 0) {
					paint.setColor(-45999);
				} else {
					paint.setColor(-14500994);
				}
				paint.setStyle(Paint.Style.FILL);
				canvas.drawLine(xAxis - half + 1, openY + 1, xAxis + half - 1, openY + 1, paint);
				canvas.drawLine(xAxis, highY, xAxis, lowY, paint);
			}

			paint.setStrokeWidth(lineWidth);
			float ma5Y;
			float ma10Y;
			float ma30Y;
			// Overlay lines are drawn only when all three arrays exist. A point before its
			// period's warm-up gets y -1, and segments need a previous y above 0, so each line
			// starts after its warm-up.
			if (ma5 != null && ma10 != null && ma30 != null) {
				ma5Y = -1;
				// A period of N needs N values, so index N - 1 is the first valid average.
				if (index >= (ma5Days - 1)) {
					if (getMaxPrice() == getMinPrice()) {
						ma5Y = areaHeight / 2 + offsetY;
					} else {
						ma5Y = offsetY + areaHeight - (float) (ma5[index] - getMinPrice()) * areaHeight / parentHeight;
					}
				}

				ma10Y = -1;
				if (index >= (ma10Days - 1)) {
					if (getMaxPrice() == getMinPrice()) {
						ma10Y = areaHeight / 2 + offsetY;
					} else {
						ma10Y = offsetY + areaHeight - (float) (ma10[index] - getMinPrice()) * areaHeight / parentHeight;
					}
				}

				ma30Y = -1;
				if (index >= (ma30Days - 1)) {
					if (getMaxPrice() == getMinPrice()) {
						ma30Y = areaHeight / 2 + offsetY;
					} else {
						ma30Y = offsetY + areaHeight - (float) (ma30[index] - getMinPrice()) * areaHeight / parentHeight;
					}
				}

				if (lastMa5Y > 0) {
					paint.setColor(ma5Color);
					canvas.drawLine(xAxis, ma5Y, lastX, lastMa5Y, paint);
				}

				if (lastMa10Y > 0) {
					paint.setColor(ma10Color);
					canvas.drawLine(xAxis, ma10Y, lastX, lastMa10Y, paint);
				}

				if (lastMa30Y > 0) {
					paint.setColor(ma30Color);
					canvas.drawLine(xAxis, ma30Y, lastX, lastMa30Y, paint);
				}
				lastX = xAxis;
			} else {
				// Without overlay data the previous y values carry over, so they stay -1 and no
				// overlay segments are drawn.
				ma30Y = lastMa30Y;
				ma10Y = lastMa10Y;
				ma5Y = lastMa5Y;
			}
			paint.setStrokeWidth(lineWidth);
			// RSI is stored multiplied by 100 (0 to 10000). A value of 5000 with high_y 120 lands
			// 60 px above chartRect.bottom, and warm-up entries of -1 stay -1 so no segment is
			// drawn to or from them.
			if (IndicatorConfig.subIndicatorType == 5) {
				float nextRsi6Y = -1;
				if (rsiRsi6 != null && rsiRsi6[index] >= 0) {
					nextRsi6Y = chartRect.bottom - rsiRsi6[index] / 100f * high_y / 100f;
				}
				if (lastRsi6Y > 0) {
					paint.setColor(firstLineColor);
					canvas.drawLine(xAxis, nextRsi6Y, rsiLastX, lastRsi6Y, paint);
				}

				float nextRsi12Y = -1;
				if (rsiRsi12 != null && rsiRsi12[index] >= 0) {
					nextRsi12Y = chartRect.bottom - rsiRsi12[index] / 100f * high_y / 100f;
				}
				if (lastRsi12Y > 0) {
					paint.setColor(secondLineColor);
					canvas.drawLine(xAxis, nextRsi12Y, rsiLastX, lastRsi12Y, paint);
				}

				float nextRsi24Y = -1;
				if (rsiRsi24 != null && rsiRsi24[index] >= 0) {
					nextRsi24Y = chartRect.bottom - rsiRsi24[index] / 100f * high_y / 100f;
				}
				if (lastRsi24Y > 0) {
					paint.setColor(thirdLineColor);
					canvas.drawLine(xAxis, nextRsi24Y, rsiLastX, lastRsi24Y, paint);
				}

				lastRsi6Y = nextRsi6Y;
				lastRsi12Y = nextRsi12Y;
				lastRsi24Y = nextRsi24Y;
				rsiLastX = xAxis;
			} else if (IndicatorConfig.subIndicatorType == 4) {
				// s100 is where a stored value of zero lands. Subtracting value / 100 * high_y /
				// kdjSpace places the window maximum on the pane top. For example, max 8000 and
				// min 2000 give kdjSpace 60, and 2000 lands exactly on chartRect.bottom.
				float s100 = chartRect.bottom - high_y + kdjPixelH / 100f * high_y / kdjSpace;

				float nextKY = -1;
				if (kdjK != null && kdjK[index] >= 0) {
					nextKY = s100 - kdjK[index] / 100f * high_y / kdjSpace;
				}
				if (lastKY > 0) {
					paint.setColor(firstLineColor);
					canvas.drawLine(xAxis, nextKY, kdjLastX, lastKY, paint);
				} else {
					paint.setColor(firstLineColor);
					canvas.drawLine(xAxis, nextKY + 2, xAxis, nextKY + 3, paint);
				}
				float nextDY = -1;
				if (kdjD != null && kdjD[index] >= 0) {
					nextDY = s100 - kdjD[index] / 100f * high_y / kdjSpace;
				}
				if (lastDY > 0) {
					paint.setColor(secondLineColor);
					canvas.drawLine(xAxis, nextDY, kdjLastX, lastDY, paint);
				} else {
					paint.setColor(secondLineColor);
					canvas.drawLine(xAxis, nextDY + 2, xAxis, nextDY + 3, paint);
				}

				float nextJY = -1;
				// Unlike K and D, J is mapped without a non-negative check; 3K - 2D can go below
				// zero.
				if (kdjJ != null) {
					nextJY = s100 - kdjJ[index] / 100f * high_y / kdjSpace;
				}

				if (lastJY > 0) {
					paint.setColor(thirdLineColor);
					canvas.drawLine(xAxis, nextJY, kdjLastX, lastJY, paint);
				} else {
					paint.setColor(thirdLineColor);
					canvas.drawLine(xAxis, nextJY + 2, xAxis, nextJY + 3, paint);
				}

				lastJY = nextJY;
				lastDY = nextDY;
				lastKY = nextKY;
				kdjLastX = xAxis;
			} else if (IndicatorConfig.subIndicatorType == 6) {
				// BIAS uses the same fit-to-window mapping as KDJ, with its own maximum and span.
				float s100 = chartRect.bottom - high_y + bias / 100f * high_y / biasSpace;

				// 6
				float nextBiasY = -1;
				if (biasSix != null) {
					nextBiasY = s100 - biasSix[index] / 100f * high_y / biasSpace;
				}
				// Each BIAS line is drawn only from an index at least equal to its period, which
				// is parsed from biasPeriods on every bar.
				if (index >= Integer.valueOf(biasPeriods[0])) {
					if (lastBiasY > 0) {
						paint.setColor(firstLineColor);
						canvas.drawLine(xAxis, nextBiasY, biasLastX, lastBiasY, paint);
					} else {
						paint.setColor(firstLineColor);
						canvas.drawLine(xAxis, nextBiasY + 2, xAxis, nextBiasY + 3, paint);
					}
				}
				// 12
				float nextTwY = -1;
				if (biasTwelve != null) {
					nextTwY = s100 - biasTwelve[index] / 100f * high_y / biasSpace;
				}
				if (index >= Integer.valueOf(biasPeriods[1])) {
					if (lastTwY > 0) {
						paint.setColor(secondLineColor);
						canvas.drawLine(xAxis, nextTwY, biasLastX, lastTwY, paint);
					} else {
						paint.setColor(secondLineColor);
						canvas.drawLine(xAxis, nextTwY + 2, xAxis, nextTwY + 3, paint);
					}
				}

				// 24
				float nextThY = -1;
				if (biasTwentyfour != null) {
					nextThY = s100 - biasTwentyfour[index] / 100f * high_y / biasSpace;
				}
				if (index >= Integer.valueOf(biasPeriods[2])) {
					if (lastThY > 0) {
						paint.setColor(thirdLineColor);
						canvas.drawLine(xAxis, nextThY, biasLastX, lastThY, paint);
					} else {
						paint.setColor(thirdLineColor);
						canvas.drawLine(xAxis, nextThY + 2, xAxis, nextThY + 3, paint);
					}
				}

				lastTwY = nextTwY;
				lastBiasY = nextBiasY;
				lastThY = nextThY;
				biasLastX = xAxis;
			} else if (IndicatorConfig.subIndicatorType == 7) {
				// CCI uses the same fit-to-window mapping. Its warm-up entries are 0, so only the
				// index check against the period keeps them from being drawn.
				float s100 = chartRect.bottom - high_y + cciMax / 100f * high_y / cciSpace;
				float nextCciY = -1;
				int cciDay = Integer.valueOf(cciPeriods[0]);
				if (cciDays != null) {
					nextCciY = s100 - cciDays[index] / 100f * high_y / cciSpace;
				}
				if (index >= cciDay) {
					if (lastCciY > 0) {
						paint.setColor(firstLineColor);
						canvas.drawLine(xAxis, nextCciY, cciLastX, lastCciY, paint);
					} else {
						paint.setColor(firstLineColor);
						canvas.drawLine(xAxis, nextCciY + 2, xAxis, nextCciY + 3, paint);
					}
				}

				lastCciY = nextCciY;
				cciLastX = xAxis;
			} else if (IndicatorConfig.subIndicatorType == 3) {
				// The histogram bar runs from zeroY by the value times high_y / (|max| + |min|),
				// upward for positive values. Its color comes from QuoteFormat.getTrendColor of
				// the rounded value.
				paint.setColor(QuoteFormat.getTrendColor(Math.round(macdZs[index])));
				canvas.drawLine(xAxis, zeroY, xAxis, zeroY - (int) (macdZs[index] * high_y / (maxAbs + minAbs)), paint);
				// DEA and DIF are polylines on the same zero-based scale. Each needs a previous y
				// above 0 before a segment is drawn.
				int deaY = zeroY - (int) (macdDea[index] * high_y / (maxAbs + minAbs));
				if (lastDeaY > 0) {
					paint.setColor(secondLineColor);
					canvas.drawLine(xAxis, deaY, lastDeaX, lastDeaY, paint);
				}
				int difY = zeroY - (int) (macdDif[index] * high_y / (maxAbs + minAbs));
				if (lastDifY > 0) {
					paint.setColor(firstLineColor);
					canvas.drawLine(xAxis, difY, lastDifX, lastDifY, paint);
				}
				lastDeaY = deaY;
				lastDeaX = xAxis;
				lastDifX = xAxis;
				lastDifY = difY;
			} else {
				// 成交量柱
				long max = getVoltotalMaxPrice();
				if (max <= 0) {
					max = 0;
				}
				if (max > 0) {
					int barTop = chartRect.bottom - (int) (quoteData.elementAt(index).getVolume() * high_y / max);
					paint.setStrokeWidth(0);
					// Falling bars start one pixel further left than the body. Rising bars start
					// one pixel lower and are one pixel narrower, and unchanged bars take their
					// color from val.
					if (diff > 0) {
						paint.setColor(-14500994);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(xAxis - half, barTop, xAxis - half + 1 + barWidth - 2, chartRect.bottom, paint);
					} else if (diff < 0) {
						paint.setColor(-45999);
						paint.setStyle(Paint.Style.FILL);
						barTop++;
						canvas.drawRect(xAxis - half + 1, barTop, xAxis - half + 1 + barWidth - 3, chartRect.bottom, paint);
					} else {
						if (val >= 0) {
							paint.setColor(-45999);
							paint.setStyle(Paint.Style.FILL);
						} else {
							paint.setColor(-14500994);
							paint.setStyle(Paint.Style.FILL);
						}
						canvas.drawRect(xAxis - half + 1, barTop, xAxis - half + 1 + barWidth - 2, chartRect.bottom, paint);
					}
				}
			}
			// 处理底部文字的效果
			if (index == start
					|| index == count / 4 + start
					|| index == count / 2 + start
					|| index == count * 3 / 4 + start
					|| index == end) {
				// Inside the five label positions: for start 100 and end 160, count is 60, giving
				// indices 100, 115, 130, 145 and 160. The three inner positions get a dashed
				// separator through the price pane, but only for series of at least 20 entries.
				if (capitalSize >= 20 && index != end && index != start) {
					drawDashedLine(xAxis - 1, chartRect.top, xAxis - 1, chartRect.top + mainHeight, canvas);
				}
				// 数据不足20条时只在首位显示日期
				if (capitalSize >= 20 || (index == start && index != end)) {
					paint.setStrokeWidth(0);
					paint.setColor(labelColor);
					paint.setStyle(Paint.Style.FILL);
					int yAxis = chartRect.top + mainHeight + QuoteFormat.getTextHeight(paint) - 5;
					// Date text comes from QuoteFormat.formatDateVariant, using
					// SessionState.getMode(), the "/" separator and the previous drawn date.
					String text = QuoteFormat.formatDateVariant(quoteData.elementAt(index).getTime(), SessionState.getMode(), "/", lastDate);
					float textX;
					if (index == start) {
						textX = chartRect.left;
					} else if (index == end) {
						textX = chartRect.right - paint.measureText(text);
					} else {
						textX = xAxis - 1 - paint.measureText(text) / 2;
					}
					// next is the right edge of the last label drawn. A label starting at or left
					// of it is skipped, and lastDate and next change only when a label is drawn.
					if (textX > next) {
						QuoteFormat.drawTextIfNotEmpty(text, textX, yAxis, paint, canvas);
						lastDate = quoteData.elementAt(index).getTime();
						next = textX + paint.measureText(text);
					}
				}
			}
			lastMa10Y = ma10Y;
			lastMa5Y = ma5Y;
			lastMa30Y = ma30Y;
		}

		// A negative scrollOffset means the view was dragged past the oldest bar. The text is then
		// drawn just left of the first bar, and leftRect is painted over so bars scrolled under
		// the label column are covered before the labels go on top.
		if (horizontal) {
			if (scrollOffset < 0) {
				if (!pullingKLine) {
					canvas.drawText(loadingText, getXByIndex(start) - paint.measureText(loadingText), chartRect.top + mainHeight / 2, paint);
				} else {
					canvas.drawText(loadDataText, getXByIndex(start) - paint.measureText(loadDataText), chartRect.top + mainHeight / 2, paint);
				}
			}

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(-1);
			canvas.drawRect(leftRect,paint);
		}

		// The main-pane price axis shows the window maximum at the top and the minimum at the
		// bottom, both from the indexMaxPrice and indexMinPrice range.
		paint.setAntiAlias(true);
		paint.setTextSize(this.textSize);
		long tempPrice = getMaxPrice();
		long price = getMinPrice();
		int labelFontHeight = QuoteFormat.getFontHeight(paint.getFontMetrics());
		paint.setColor(labelColor);
		String text = QuoteFormat.formatFixed(tempPrice, quoteData.getPoint());
		QuoteFormat.drawTextIfNotEmpty(text, getLeftLabelX(leftRect, text), chartRect.top + labelFontHeight-6, paint, canvas);
		paint.setColor(labelColor);
		text = QuoteFormat.formatFixed(price, quoteData.getPoint());
		QuoteFormat.drawTextIfNotEmpty(text, getLeftLabelX(leftRect, text), chartRect.top + mainHeight, paint, canvas);

		// Sub-indicator type 2 shows the volume axis, formatted and split the same way as in
		// drawPriceLabels.
		if (IndicatorConfig.subIndicatorType == 2) {
			paint.setColor(labelColor);
			long vol = getVoltotalMaxPrice();

			if(!ProductType.isFundType(quoteData.stockMarkt()))  vol = (vol/100)+QuoteFormat.roundingDigit(vol/10);
			String volText = QuoteFormat.formatVolume(vol);
			String volArea = "0";
			if (volText.contains("万")) {
				volText = volText.replace("万", "");
				volArea = "万";
			}else if (volText.contains("亿")) {
				volText = volText.replace("亿", "");
				volArea = "亿";
			}

			QuoteFormat.drawTextIfNotEmpty(volText,
											getLeftLabelX(leftRect, volText),
											chartRect.bottom - high_y+ labelFontHeight- 4,
											paint,
											canvas);
			QuoteFormat.drawTextIfNotEmpty(volArea, getLeftLabelX(leftRect, volArea), chartRect.bottom - 2, paint, canvas);
		}
	}

	/**
	 * Sends the current selection to indexLineListener. With the crosshair hidden, it sends (-1,
	 * -1) and the data at indexPosi; with it shown, it computes the crosshair point from the
	 * selected bar's x and close.
	 */
	public void updateIndexLine() {
		if (quoteData == null||quoteData.size()==0) {
			return;
		}
		// Does nothing for a missing or empty series, so the listener keeps its previous state.
		if(false==indexLineVisible) {
			indexLineListener.setCrosshair(-1, -1);
			indexLineListener.setIndicatorData(getMainData(), getSubData(), indexPosi, drawType, quoteData);
			indexLineListener.setStockData(quoteData, indexPosi, drawType);
		} else {
			// A negative indexPosi (resetState sets -1) skips the listener calls, while
			// priceScaled is still refreshed.
			if (this.getIndexPosi() >= 0) {
				int h = QuoteFormat.getTextHeight(paint);
				int x = getXByIndex(this.getIndexPosi());
				int y = getPriceY(this.getIndexPosi(), h);
				indexLineListener.setCrosshair(x, y);
				indexLineListener.setPeriod(quoteData.elementAt(indexPosi), drawType, quoteData);
				indexLineListener.setStockData(quoteData,this.indexPosi,this.drawType);
				indexLineListener.setIndicatorData(getMainData(), getSubData(), this.indexPosi, this.drawType,quoteData);
			}
			// priceScaled is set here and in setQuoteData. It chooses between the divide-by-10 average
			// scaling and direct scaling in the intraday drawings.
			priceScaled = ProductType.isStockType(quoteData.stockMarkt());
		}
	}

	/**
	 * Returns -1 when there is no series or the point is outside chartRect. Otherwise it returns
	 * the data index under x, which in K-line mode can exceed the last index.
	 */
	public int getIndexAt(int x, int y) {
		if (quoteData == null||(!chartRect.contains(x, y))) {
			return -1;
		}
		return getIndexByX(x);
	}

	/**
	 * K线图中：主图区域返回0，副图区域返回1，其它返回-1
	 * */
	public int checkTouchArea(int x, int y) {
		// In K-line mode, returns 0 in the price pane, 1 in the sub pane and -1 in the label row
		// between them or outside; a fixed 25 px row is removed before the 6/8 and 2/8 split.
		// Other modes return 0 anywhere inside chartRect.
		int area = 0;
		if (drawType == 1) {
			if (chartRect.contains(x, y)) {
				// For example, with top 0 and height 425 the price pane ends at 300 and the sub
				// pane starts after 325, so y 0 gives -1, 1 to 299 give 0, 300 to 325 give -1 and
				// 326 to 424 give 1.
				if (chartRect.top >= y || y >= chartRect.top + (chartRect.height() - 25) * 6 / 8) {
					area = (chartRect.bottom > y && y > chartRect.bottom - (chartRect.height() - 25) * 2 / 8) ? 1 : -1;
				}
			} else {
				area = -1;
			}
		} else if (!chartRect.contains(x, y)) {
			area = -1;
		}
		return area;
	}

	/**
	 * Inverse of getXByIndex. Intraday types spread capability() slots across the width; types 20
	 * and 50 use capability() + 1, and unknown types give -1.
	 */
	private int getIndexByX(int x) {
		int dataPosition;
		switch (drawType) {
			case 0:
			case 18:
			case 19:
			case 21:
			case 22:
			case 23:
				dataPosition = (x - chartRect.left) * quoteData.capability() / chartRect.width();
				break;
			case 1:
				// Removes half a bar so x maps to the bar whose centre is nearest on its left.
				// With left 0, barWidth 10 and scrollOffset 50, x 34 gives (34 - 5) / 10 + 50 =
				// 52.
				dataPosition = (x - chartRect.left - barWidth / 2) / barWidth + scrollOffset;
				break;
			case 20:
			case 50:
				dataPosition = (x - chartRect.left) * (quoteData.capability() + 1) / chartRect.width();
				break;
			default:
				dataPosition = -1;
				break;
		}
		return dataPosition;
	}

	/**
	 * In K-line mode, bar centres are barWidth apart starting half a bar in from the left edge, so
	 * index 52 with scrollOffset 50 and barWidth 10 maps to x 25.
	 */
	private int getXByIndex(int index) {
		int axisX;
		if (drawType == 1) {
			axisX = chartRect.left + (index - scrollOffset) * barWidth + barWidth / 2;
		} else {
			int capability = quoteData.capability();
			// Intraday types place index i at i / capability of the width. A capability of 0 or
			// less is treated as 1 to avoid dividing by zero.
			if (capability <= 0) capability = 1;
			axisX = chartRect.width() * index / capability + chartRect.left;
		}
		return axisX;
	}

	/**
	 * Crosshair y for the close at position. It uses getMaxSubMin and getMinPrice, so in K-line
	 * mode it follows the visible window range.
	 */
	private int getPriceY(int position, int textHeight) {
		int subMinValue = getMaxSubMin();
		int height = chartRect.height();
		// Non-index markets use the 6/8 price-pane height; index markets use the full chart
		// height. Twice verticalPadding is removed in both cases.
		int y = (!ProductType.isIndexType(quoteData.stockMarkt()) ? (chartRect.height() - textHeight) * 6 / 8 : height) - verticalPadding * 2;
		long h = (quoteData.elementAt(position).getClose() - getMinPrice()) * y / subMinValue;
		return y + (chartRect.top + verticalPadding) - (int) h;
	}

	/**
	 * 设置行情数据
	 * */
	public void setQuoteData(QuoteSeries data, boolean drawN) {
		// A null series is ignored, so the previous data and drawing stay. priceScaled is
		// recomputed for each new series.
		if (data != null) {
			quoteData = data;
			priceScaled = ProductType.isStockType(quoteData.stockMarkt());
			if (this.drawType == 1) {
				// Every cached map is cleared before any rebuild, because each builder returns its
				// cached map unchanged while the field is non-null. Only the currently selected
				// overlay and sub-indicator are rebuilt.
				if (maData != null) {
					maData.clear();
					maData = null;
				}
				if (bollData != null) {
					bollData.clear();
					bollData = null;
				}
				if (IndicatorConfig.selectedTab == 0) {
					maPeriods = IndicatorConfig.subParams.get(0);
					maData = getInitAverageData();
				} else if (IndicatorConfig.selectedTab == 1) {
					bollPeriods = IndicatorConfig.subParams.get(1);
					bollData = getBollData();
				}
				if (macdData != null) {
					macdData.clear();
					macdData = null;
				}
				if (IndicatorConfig.subIndicatorType == 3) {
					macdPeriods = IndicatorConfig.subParams.get(3);
					macdData = getInitMacdData();
				}
				if (rsiData != null) {
					rsiData.clear();
					rsiData = null;
				}
				if (kdjData != null) {
					kdjData.clear();
					kdjData = null;
				}
				if (biasData != null) {
					biasData.clear();
					biasData = null;
				}
				if (cciData != null) {
					cciData.clear();
					cciData = null;
				}

				if (IndicatorConfig.subIndicatorType == 5) {
					rsiPeriods = IndicatorConfig.subParams.get(5);
					rsiData = getRSIData();
				}
				if (IndicatorConfig.subIndicatorType == 4) {
					kdjPeriods = IndicatorConfig.subParams.get(4);
					kdjData = computeKdjData(Integer.parseInt(kdjPeriods[0]));
				}
				if (IndicatorConfig.subIndicatorType == 6) {
					biasPeriods = IndicatorConfig.subParams.get(6);
					biasData = getBias();
				}

				if (IndicatorConfig.subIndicatorType == 7) {
					cciPeriods = IndicatorConfig.subParams.get(7);
					cciData = computeCciData(Integer.parseInt(cciPeriods[0]));
				}

				// Without drawN, the zoom resets to the default bar width and the window jumps to
				// the newest bars.
				if (!drawN) {
					barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
					zoomState = 0;
					resetVisibleRange();
				} else {
					// With capability 240 and size 500, day is 2 and index 20, so a horizontal
					// view scrolls to 500 - 480 = 20. For size 480, index is 0 and it scrolls to
					// 480 - 240 = 240.
					int size = quoteData.size();
					int day = size / this.quoteData.capability();
					int index = size % this.quoteData.capability();
					if (horizontal && day > 0 && size > this.quoteData.capability()) {
						if (index == 0) {
							scrollOffset = size - (day - 1) * this.quoteData.capability();
						} else {
							scrollOffset = size - day * this.quoteData.capability();
						}
						if (scrollOffset < 0) {
							scrollOffset = 0;
						}
						updatePriceRange();
					} else {
						// When QuoteFormat.enabled is set and the size is an exact multiple of
						// capability(), the window returns to the start; otherwise the zoom and
						// range are reset.
						if (QuoteFormat.enabled && index == 0) {
							scrollOffset = 0;
							updatePriceRange();
						} else {
							barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
							zoomState = 0;
							resetVisibleRange();
						}
					}
				}
				// In K-line mode the newest bar becomes selected, even when the crosshair is
				// showing.
				if(quoteData!=null && quoteData.size()>= 1) {
					indexPosi = quoteData.size()-1;
				}
				indexLineListener.setIndicatorData(getMainData(), getSubData(), indexPosi, this.drawType,quoteData);
			} else {
				// Other modes move the selection to the last point only while the crosshair is
				// hidden, so an active crosshair keeps its index across updates.
				if (!indexLineVisible) {
					indexPosi = quoteData.size() - 1;
				}
				indexLineListener.setStockData(quoteData, indexPosi, this.drawType);
			}
		}
	}

	/**
	 * Builds the requested overlay if it is missing; the periods are set first because the
	 * builders read them. Requires a loaded series and chartRect, since resetVisibleRange uses
	 * both.
	 */
	public void setDrawMainTarget(int targetType) {
		if (targetType == 0) {
			if (maData == null) {
				maPeriods = IndicatorConfig.subParams.get(0);
				maData = getInitAverageData();
			}
		} else if (targetType == 1) {
			if (bollData == null) {
				bollPeriods = IndicatorConfig.subParams.get(1);
				bollData = getBollData();
			}
		}
		resetVisibleRange();
		indexLineListener.setIndicatorData(getMainData(), getSubData(), this.indexPosi, this.drawType,quoteData);
		this.invalidate();
	}

	public void switchSubIndicator() {
		// Cycles the sub-indicator 2, 3, 4, 5 and back to 2; from 6 or 7 it also wraps to 2.
		int target = IndicatorConfig.subIndicatorType + 1;
		if (target > 5) {
			target = 2;
		}
		setDrawTarget(target);
		if (this.imageEventListener != null) {
			// The listener receives the position in that cycle, 0 to 3, not the type number.
			imageEventListener.onIndexChanged(target - 2);
		}
	}

	public void setDrawTarget(int selectIdx) {
		// Writes the static IndicatorConfig.subIndicatorType, which every instance reads, and
		// builds the matching map only if it is not cached.
		IndicatorConfig.subIndicatorType = selectIdx;
		switch (selectIdx) {
			case 3:
				if (macdData == null) {
					macdPeriods = IndicatorConfig.subParams.get(3);
					macdData = getInitMacdData();
				}
				break;
			case 4:
				if (kdjData == null) {
					kdjPeriods = IndicatorConfig.subParams.get(4);
					kdjData = computeKdjData(Integer.parseInt(kdjPeriods[0]));
				}
				break;
			case 5:
				if (rsiData == null) {
					rsiPeriods = IndicatorConfig.subParams.get(5);
					rsiData = getRSIData();
				}
				break;
			case 6:
				if (biasData == null) {
					biasPeriods = IndicatorConfig.subParams.get(6);
					biasData = getBias();
				}
				break;
			case 7:
				if (cciData == null) {
					cciPeriods = IndicatorConfig.subParams.get(7);
					cciData = computeCciData(Integer.parseInt(cciPeriods[0]));
				}
				break;
			default:
				break;
		}

		this.invalidate();
		indexLineListener.setIndicatorData(getMainData(), getSubData(), this.indexPosi, this.drawType,quoteData);
	}

	/**
	 * Jumps the K-line window to the newest bars. For example, 200 entries, width 600 and barWidth
	 * 10 give visibleCount 60 and scrollOffset 140.
	 */
	private void resetVisibleRange() {
		if (!indexLineVisible) {
			indexPosi = quoteData.size() - 1;
		}
		if (indexPosi < 0) {
			indexPosi = 0;
		}
		int size = quoteData.size() - 1;
		// Needs chartRect and a non-zero barWidth; a barWidth of 0 throws ArithmeticException.
		visibleCount = chartRect.width() / barWidth;
		if (size - indexPosi >= visibleCount) {
			indexPosi = size - visibleCount + 1;
		}
		scrollOffset = size - visibleCount + 1;
		if (scrollOffset < 0) {
			scrollOffset = 0;
		}
		updatePriceRange();
	}

	public int getIndexPosi() {
		return indexPosi;
	}

	public void setIndexPosi(int indexPosi) {
		this.indexPosi = indexPosi;
	}

	/**
	 * 显示交叉线
	 * */
	public boolean isDrawIndexLine() {
		return indexLineVisible;
	}

	//是否有显示指标线
	public void setDrawIndexLine(boolean indexBo) {
		// Hiding the crosshair moves the selection back to the last entry before the listener is
		// updated.
		this.indexLineVisible = indexBo;
		if (!this.indexLineVisible && quoteData != null && quoteData.size() >= 1) {
			indexPosi = quoteData.size() - 1;
		}
		updateIndexLine();
	}

	public void selectIndex(int dataIndex) {
		if (quoteData != null) {
			// Out-of-range indices are clamped to the first or last entry.
			if (dataIndex > quoteData.size() - 1) {
				dataIndex = quoteData.size() - 1;
			} else if (dataIndex < 0) {
				dataIndex = 0;
			}
			// Selecting the same index again only shows the crosshair, without scrolling.
			if (dataIndex == indexPosi) {
				setDrawIndexLine(true);
			} else {
				// 处理滚动显示
				if (drawType == 1) {
					// A selection past the right edge scrolls forward by half a window, capped at
					// size minus visibleCount. For example, scrollOffset 100, visibleCount 60 and
					// index 165 give 165 - 59 = 106 > 100, so scrollOffset becomes 130.
					if (dataIndex - visibleCount + 1 > scrollOffset) {
						scrollOffset += visibleCount / 2;
						if (scrollOffset > quoteData.size() - visibleCount) {
							scrollOffset = quoteData.size() - visibleCount;
						}
						updatePriceRange();
					} else if (dataIndex < scrollOffset) {
						scrollOffset -= visibleCount / 2;
						if (scrollOffset < 0) {
							scrollOffset = 0;
						}
						updatePriceRange();
					}
					indexPosi = dataIndex;

				} else {
					// Other modes accept the index only when its entry has a non-null time.
					if(quoteData.elementAt(dataIndex).getTime()!=null && quoteData.elementAt(dataIndex)!=null){
						indexPosi = dataIndex;
					}
				}
				setDrawIndexLine(true);
			}
		}
	}

	/**
	 * Returns the map for the current main tab, or null for a tab with no overlay.
	 */
	private Map<String, ?> getMainData() {
		return IndicatorConfig.selectedTab == 0 ? maData : (IndicatorConfig.selectedTab == 1 ? bollData : null);
	}

	private Map<String, ?> getSubData() {
		return IndicatorConfig.subIndicatorType == 3 ? macdData : (IndicatorConfig.subIndicatorType == 5 ? rsiData : (IndicatorConfig.subIndicatorType == 4 ? kdjData : (IndicatorConfig.subIndicatorType == 6 ? biasData : (IndicatorConfig.subIndicatorType == 7 ? cciData : null))));
	}

	/**
	 * Acts only in horizontal mode. Passing false is the release step: if the first bar sits more
	 * than the loadDataText width right of the left edge, scrollOffset moves 3 bars toward 0 and
	 * kLineListener.onRefresh is called; otherwise it snaps to 0.
	 */
	public void setPullKLine(boolean pullKLine) {
		if (quoteData != null) {
			if (horizontal) {
				pullingKLine = pullKLine;
				int x;
				// kLineListener is called without a null check, so setQuoteKLine must have been
				// called before a release can reach this branch.
				if (!pullKLine) {
					x = getXByIndex(0);
					if (x - chartRect.left > paint.measureText(loadDataText)) {
						if (scrollOffset < 0) {
							scrollOffset += 3;
							updatePriceRange();
							kLineListener.onRefresh();
						}
					} else {
						if (scrollOffset < 0) {
							scrollOffset = 0;
							updatePriceRange();
						}
					}
				}
			}
		}
	}

	/**
	 * In K-line mode without a crosshair, a drag scrolls by whole bars. Otherwise the crosshair
	 * follows the finger to the index under (tx, ty).
	 */
	public void handleMove(int fx, int fy, int tx, int ty) {
		int moveStep;
		if (drawType == 1 && !isDrawIndexLine()) {
			// A new fx marks a new drag, so the step count restarts and each later call applies
			// only the change since the previous one.
			if (dragStartX != fx) {
				dragStartX = fx;
				dragSteps = 0;
			}
			// With barWidth 10, moving from fx 300 to tx 327 gives 2 steps. If 1 step was already
			// applied, scrollOffset drops by 1 more, showing older bars when dragging right.
			moveStep = (tx - fx) / barWidth;
			if (moveStep != dragSteps) {
				int scrollStep = moveStep - dragSteps;
				scrollOffset -= scrollStep;
				dragSteps = moveStep;
				if (scrollOffset > quoteData.size() - visibleCount) {
					scrollOffset = quoteData.size() - visibleCount;
				}
				// Scrolling before the first bar is kept only while a pull is in progress
				// (pullingKLine); otherwise it stops at 0.
				if (scrollOffset < 0 && !pullingKLine) {
					scrollOffset = 0;
				}
				updatePriceRange();
				if(quoteData!=null && quoteData.size()>= 1) {
					indexPosi = quoteData.size() - 1;
				}
				this.invalidate();
			}
		} else {
			// Reuses moveStep as the data index; -1 (outside chartRect) leaves the selection
			// unchanged.
			moveStep = getIndexAt(tx, ty);
			if (moveStep > -1) {
				selectIndex(moveStep);
			}
		}

	}

	/**
	 * Must run before setQuoteData and drawing. It fixes the rects, derives the pane heights from
	 * the current text size and creates the gradient paint.
	 */
	public void setRects(Rect leftHead,Rect headRect,Rect chartRect,Rect axisRect) {
		this.headRect = headRect;
		this.leftRect = leftHead;
		this.chartRect = chartRect;
		this.axisRect = axisRect;

		// 字体的显示
		paint.setTextSize(textSize);
		// Uses the current textSize, so setTextSize must come before setRects for the pane heights
		// to match.
		labelHeight = QuoteFormat.getTextHeight(paint);
		priceHeight = (this.chartRect.height() - labelHeight)* 6 / 8;
		volumeHeight = (this.chartRect.height() - labelHeight)* 2 / 8;
		fontHeight = QuoteFormat.getFontHeight(paint.getFontMetrics());

		// 渐变效果
		rtLinearPaint = getRTLinearPaint();
	}

	public int getDrawType() {
		return drawType;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	/**
	 * The field always ends equal to isMA: when both are true it stays true, and every other case
	 * assigns isMA.
	 */
	public void setIsShowAverageLine(boolean isMA) {
		if (!this.showAverageLine || !isMA) {
			this.showAverageLine = isMA;
		}
	}

	/**
	 * Positive direction widens bars (zoom in), negative narrows them. A step that would leave the
	 * minBarWidth to maxBarWidth range is ignored.
	 */
	public void zoomBy(int direction) {
		if (quoteData != null) {
			if (drawType == 1) {
				if ((barWidth + barWidthStep * direction) >= minBarWidth
										&& (barWidth + barWidthStep * direction) <= maxBarWidth) {
					if ((barWidth + barWidthStep * direction) == minBarWidth) {
						zoomState = 1;
					} else if ((barWidth + barWidthStep * direction) == maxBarWidth) {
						zoomState = 2;
					} else {
						zoomState = 0;
					}
					this.barWidth += barWidthStep * direction;

					// A new width at which the whole series fits in the chart is rolled back, so
					// the bars always fill more than the width.
					if (quoteData.size() * barWidth <= chartRect.width()) {
						this.barWidth -= barWidthStep * direction;
						return;
					}
					visibleCount = chartRect.width() / barWidth;
					// Recentres the window on the selected bar. For example, width 600 and
					// barWidth 12 give visibleCount 50, and indexPosi 180 gives scrollOffset 156.
					scrollOffset = indexPosi - (visibleCount / 2) + 1;
					if (scrollOffset > quoteData.size() - visibleCount) {
						scrollOffset = quoteData.size() - visibleCount;
					}
					if (scrollOffset < 0) {
						scrollOffset = 0;
					}
					updatePriceRange();
					this.invalidate();
				}
			}
		}
	}

	/**
	 * Returns the cached map if present. Otherwise it builds simple moving averages of closes for
	 * the three maPeriods values, which must be set before the call.
	 */
	private Map<String, long[]> getInitAverageData() {
		if (quoteData == null || quoteData.size()==0) {
			return null;
		}
		if (maData != null) {
			return maData;
		}
		long[] kValues = new long[quoteData.size()];
		for (int i = 0; i < kValues.length; i++) {
			kValues[i] =quoteData.elementAt(i).getClose();
		}
		Map<String, long[]> result = new HashMap<String, long[]>();
		result.put("5", computeLongSma(kValues, Integer.parseInt(maPeriods[0])));
		result.put("10", computeLongSma(kValues, Integer.parseInt(maPeriods[1])));
		result.put("30", computeLongSma(kValues, Integer.parseInt(maPeriods[2])));
		return result;
	}

	/**
	 * Builds Bollinger data from bollPeriods (period and integer multiplier). The deviation is
	 * measured around the period-bar SMA, and the middle band stored is the SMA over period - 1
	 * bars.
	 */
	private Map<String, long[]> getBollData() {
		if (quoteData == null||quoteData.size()==0) {
			return null;
		}
		if (bollData != null) {
			return bollData;
		}
		long[] kValues2 = new long[quoteData.size()];
		for (int i = 0; i < kValues2.length; i++) {
			kValues2[i] =quoteData.elementAt(i).getClose();
		}

		Map<String, long[]> result2 = new HashMap<String, long[]>();

		int period = Integer.parseInt(bollPeriods[0]);
		int k = Integer.parseInt(bollPeriods[1]);
		long[] sma = computeLongSma(kValues2, period);
		double[] standardDeviation = computeStdDev(kValues2, sma, period);

		// With a band period of 1 this gets period 0; each sum is then 0 / 0, NaN, which
		// Math.round turns into 0.
		long[] mb = computeLongSma(kValues2, period-1);

		// up boll
		long[] up = new long[standardDeviation.length];
		long[] dn = new long[standardDeviation.length];
		// Before index period - 1, both bands are -1, so drawKLines and updatePriceRange skip
		// them. After that they are mid ± round(k * deviation).
		for (int i = 0; i < standardDeviation.length; i++) {
			if (i < period - 1) {
				up[i] = -1;
				dn[i] = -1;
			} else {
				up[i] = mb[i] + Math.round(k * standardDeviation[i]);
				dn[i] = mb[i] - Math.round(k * standardDeviation[i]);
			}
		}

		result2.put("midBoll", mb);
		result2.put("upBoll", up);
		result2.put("lowBoll", dn);
		return result2;
	}

	/**
	 * Population standard deviation (dividing by period) of the window ending at i, measured
	 * around mb[i]. Warm-up entries are -1.
	 */
	private double[] computeStdDev(long[] kValues2, long[] mb, int period) {
		double[] standardDeviation = new double[kValues2.length];
		for (int i = 0; i < kValues2.length; i++) {
			double stdDeviation;
			if (i < period - 1) {
				stdDeviation = -1;
			} else {
				double sum = 0;
				for (int j = i; j >= (i - period + 1); j--) {
					sum += Math
							.pow((kValues2[j] - mb[i]), 2);
				}
				stdDeviation = Math.sqrt(sum / period);
			}
			standardDeviation[i] = stdDeviation;
		}
		return standardDeviation;
	}

	// 简单移动平均
	private double[] computeSma(double[] kValues, int period) {
		// Plain average of the period values ending at i, with -1 for the first period - 1
		// entries. For example, 10, 11 and 13 with period 3 give 11.33 at index 2.
		double[] sma = new double[kValues.length];

		for (int i = 0; i < kValues.length; i++) {
			double avg;
			if (i < period - 1) {
				avg = -1;
			} else {
				double sum = 0;
				for (int j = i - period + 1; j <= i; j++) {
					sum += kValues[j];
				}
				avg = sum / period;
			}
			sma[i] = avg;
		}
		return sma;
	}

	// 平均绝对偏差
	private double[] computeMeanDev(double[] kValues, double[] sma2,
			int period) {
		// Mean absolute distance of the window's values from sma2[i], with -1 during warm-up.
		double[] meanDeviation = new double[kValues.length];

		for (int i = 0; i < kValues.length; i++) {
			double avg;
			double temp = sma2[i];
			if (i < period - 1) {
				avg = -1;
			} else {
				double sum = 0;
				for (int j = i - period + 1; j <= i; j++) {
					sum += Math.abs(kValues[j] - temp);
				}
				avg = sum / period;
			}
			meanDeviation[i] = avg;
		}
		return meanDeviation;
	}

	/**
	 * Long version of the SMA. It sums in double and rounds, so closes 10, 11 and 13 with period 3
	 * give 11; warm-up entries are -1.
	 */
	private long[] computeLongSma(long[] kValues, int period) {

		long[] sma = new long[kValues.length];
		for (int i = 0; i < kValues.length; i++) {
			long avg;
			if (i < period - 1) {
				avg = -1;
			} else {
				double sum = 0;
				for (int j = i - period + 1; j <= i; j++) {
					sum += kValues[j];
				}
				avg = Math.round(sum / period);
			}
			sma[i] = avg;
		}
		return sma;
	}

	/**
	 * 初始化macd数据
	 */
	private Map<String, float[]> getInitMacdData() {
		// Builds MACD from closes, using macdPeriods for the fast EMA, slow EMA and signal
		// lengths. DIF is fast minus slow, DEA is the signal EMA of DIF, and the histogram is 2 *
		// (DIF - DEA).
		if (quoteData == null||quoteData.size()==0) {
			return null;
		}
		if (macdData != null) {
			return macdData;
		}
		long[] kValues = new long[quoteData.size()];
		for (int i = 0; i < quoteData.size(); i++) {
			kValues[i] = quoteData.elementAt(i).getClose();
		}
		float[] DIF = new float[kValues.length];
		float[] DEA = new float[kValues.length];
		float[] MACD = new float[kValues.length];
		float[] EMA12 = new float[kValues.length];
		float[] EMA26 = new float[kValues.length];
		Map<String, float[]> result = new HashMap<String, float[]>();
		// Both EMAs start from the first close. With no history, the first DIF is 0 unless the
		// closes differ later.
		EMA12[0] = kValues[0];
		EMA26[0] = kValues[0];
		// The smoothing factor is 2 / (n + 1); a length of 12 gives 2/13 ≈ 0.154 weight for each
		// new close.
		float firstPeriod = 2f / (Float.parseFloat(macdPeriods[0]) + 1f);
		float secoundPeriod = 2f / (Float.parseFloat(macdPeriods[1]) + 1f);
		for (int i = 1; i < kValues.length; i++) {
			if (EMA12[i - 1] + (kValues[i] - EMA12[i - 1]) != 0) {
				EMA12[i] = kValues[i] * firstPeriod + (1 - firstPeriod)
							* EMA12[i - 1];
			}
			if (EMA26[i - 1] + (kValues[i] - EMA26[i - 1]) != 0) {
				EMA26[i] = kValues[i] * secoundPeriod + (1 - secoundPeriod)
							* EMA26[i - 1];
			}
		}
		for (int i = 0; i < kValues.length; i++) {
			if (EMA12[i] - EMA26[i] != 0) {
				DIF[i] = EMA12[i] - EMA26[i];
			}
		}
		if (DIF[0] != 0) {
			DEA[0] = DIF[0];
		}
		// DEA uses the same 2 / (n + 1) smoothing, computed in double and stored as float.
		int dage = Integer.parseInt(macdPeriods[2]);
		for (int i = 1; i < kValues.length; i++) {
			if (DEA[i - 1] + (DIF[i] - DEA[i - 1]) != 0)
				DEA[i] = (float) (DEA[i - 1] + (DIF[i] - DEA[i - 1])
							* 2.0 / (dage + 1));
		}
		// Entries where DIF equals DEA keep the array's default 0.
		for (int i = 0; i < kValues.length; i++) {
			if (DIF[i] - DEA[i] != 0) {
				MACD[i] = (float) ((DIF[i] - DEA[i]) * 2.0);
			}
		}
		result.put("diff", DIF);
		result.put("dea", DEA);
		result.put("macd", MACD);
		return result;
	}

	// 返回区间内的最大值和最小值
	private float[] getRangeMinMax(float[] values, int start, int end) {
		// Returns {max, min} over start..end inclusive, or null for a missing or empty array. end
		// must be a valid index.
		if (values == null || values.length == 0) {
			return null;
		}
		float[] minMax = new float[2];
		if (start < 0) {
			start = 0;
		}
		minMax[0] = values[start];
		minMax[1] = values[start];
		for (int i = start + 1; i <= end; i++) {
			minMax[0] = Math.max(minMax[0], values[i]);
			minMax[1] = Math.min(minMax[1], values[i]);
		}
		return minMax;
	}

	private Map<String, int[]> getRSIData() {
		if (quoteData == null||quoteData.size()==0) {
			return null;
		}
		if (rsiData != null) {
			return rsiData;
		}
		long[] temp = new long[quoteData.size()];
		for (int i = 0; i < quoteData.size(); i++) {
			temp[i] = quoteData.elementAt(i).getClose();
		}
		Map<String, int[]> result = new HashMap<String, int[]>();
		result.put("rsi6", computeRsi(Integer.parseInt(rsiPeriods[0]), temp));
		result.put("rsi12", computeRsi(Integer.parseInt(rsiPeriods[1]), temp));
		result.put("rsi24", computeRsi(Integer.parseInt(rsiPeriods[2]), temp));
		return result;
	}

	/**
	 * Sum of the positive close-to-close changes over the day steps ending at index. index must be
	 * at least day so that temp[index - day] exists.
	 */
	private static int sumRise(int day, int index, long[] temp) {
		int rise = 0;
		int change;
		for (int k = 0; k <= day - 1; k++) {
			change = (int) (temp[index - k] - temp[index - k - 1]);
			if (change > 0) {
				rise += change;
			}
		}
		return rise;
	}

	/**
	 * Sum of the negative changes over the same steps, returned as a positive magnitude.
	 */
	private static int sumFall(int day, int index, long[] temp) {
		int fall = 0;
		int change;
		for (int k = 0; k <= day - 1; k++) {
			change = (int) (temp[index - k] - temp[index - k - 1]);
			if (change < 0) {
				fall += change;
			}
		}
		return -fall;
	}

	/**
	 * RSI multiplied by 100: rises 30 and falls 10 give 30 * 10000 / 40 = 7500. The first day
	 * entries are -1, a window with no change gives 0, and day larger than the series returns
	 * null.
	 */
	private static int[] computeRsi(int day, long[] temp) {
		if (temp == null || day > temp.length) {
			return null;
		}
		int[] result = new int[temp.length];
		int rise;
		int fall;
		for (int i = 0; i < day; i++) {
			result[i] = -1;
		}
		for (int i = day; i < temp.length; i++) {
			rise = sumRise(day, i, temp);
			fall = sumFall(day, i, temp);
			if (rise + fall == 0) {
				result[i] = 0;
			} else {
				result[i] = (int) (rise * 100L * 100L / (rise + fall));
			}
		}
		return result;
	}

	/**
	 * 计算KDJ的指标值，得到的结果集包括k、d、j三种数据
	 *
	 * @return 计算后得到的指标结果
	 */
	public Map<String, int[]> computeKdjData(int n) {
		// Builds K, D and J multiplied by 100 over an n-bar high/low window, using the K and D
		// smoothing lengths in kdjPeriods[1] and [2]. A cached map is returned unchanged whatever
		// n is.
		if (quoteData == null||quoteData.size()==0) {
			return null;
		}
		if (kdjData != null) {
			return kdjData;
		}
		long[] cs = new long[quoteData.size()];
		long[] ls = new long[quoteData.size()];
		long[] hs = new long[quoteData.size()];
		long lowestMin = -1;
		long min;
		long highestMax = -1;
		long max;
		for (int i = 0; i < quoteData.size(); i++){
			cs[i] = quoteData.elementAt(i).getClose();
			min = quoteData.elementAt(i).getLow();
			max = quoteData.elementAt(i).getHigh();
			// The first n bars use a running low and high from the start; after that, each index
			// rescans its own n-bar window.
			if(i<n){
				if(lowestMin<0){
					highestMax = max;
					lowestMin = min;
				}else{
					if(min<lowestMin){
						lowestMin = min;
					}
					if(max>highestMax){
						highestMax = max;
					}
				}
			}else{
				// Reset so the first bar of the window seeds the low and high, and later bars only
				// lower the low or raise the high.
				lowestMin = -1;
				highestMax = -1;
				for(int j = i-n+1;j<=i;j++){
					min = quoteData.elementAt(j).getLow();
					max = quoteData.elementAt(j).getHigh();
					if(lowestMin>=0){
						if(min>=lowestMin){
							min = lowestMin;
						}
						if(max<=highestMax){
							max = highestMax;
						}
					}
					lowestMin = min;
					highestMax = max;
				}
			}
			ls[i] = lowestMin;
			hs[i] = highestMax;
		}

		long[] rsv = new long[quoteData.size()];
		int[] k = new int[quoteData.size()];
		int[] d = new int[quoteData.size()];
		int[] j = new int[quoteData.size()];
		int kPeriod = Integer.valueOf(kdjPeriods[1]);
		int dPeriod = Integer.valueOf(kdjPeriods[2]);
		for (int i = 0; i < quoteData.size(); i++){
			// A zero range becomes 1, so a flat window gives RSV 0 instead of a division by zero.
			long range = hs[i] - ls[i];
			if (range == 0) {
				range = 1;
			}
			//结果放大了10倍
			long scaled = (cs[i] - ls[i]) * 100L * 100L * 10L / range;
			// For example, close 105 with low 100 and high 110 gives 5 * 1000000 / 10 = 500000,
			// whose tenth is 50000; QuoteFormat.roundingDigit of the ten-times value adds the
			// rounding adjustment.
			long whole = scaled / 10;
			rsv[i] = QuoteFormat.roundingDigit(scaled) + whole;
			// K blends the previous K and the new RSV as ((kPeriod - 1) * prevK + rsv) / kPeriod,
			// D does the same on K, and each part is worked at ten times scale and rounded with
			// QuoteFormat.roundingDigit.
			if(i>0){
				//结果放大了10倍
				int prevK = (kPeriod - 1) * k[i - 1] * 10 / kPeriod;
				int curK = (int) (rsv[i] * 10L / kPeriod);
				int prevKPart = QuoteFormat.roundingDigit((long) prevK) + prevK / 10;
				k[i] = prevKPart + (QuoteFormat.roundingDigit((long) curK) + curK / 10);

				int prevD = (dPeriod - 1) * d[i - 1] * 10 / dPeriod;
				int curD = k[i] * 10 / dPeriod;
				int prevDPart = QuoteFormat.roundingDigit((long) prevD) + prevD / 10;
				d[i] = prevDPart + (QuoteFormat.roundingDigit((long) curD) + curD / 10);

				// J = 3K - 2D, which can fall below 0 or rise above 10000.
				j[i] = k[i] * 3 - d[i] * 2;
			}else{
				// The first bar has no history, so K, D and J all start at its RSV.
				k[i] = (int) rsv[i];
				d[i] = (int) rsv[i];
				j[i] = (int) rsv[i];
			}
		}

		Map<String, int[]> result = new HashMap<String, int[]>();
		result.put("k", k);
		result.put("d", d);
		result.put("j", j);

		return result;
	}

	/**
	 * Largest K, D or J value over the inclusive window, used to fit the KDJ pane; -1 without
	 * data.
	 */
	private int getKdjMax(int start, int end) {
		if (kdjData == null) {
			return -1;
		}
		if (start < 0) {
			start = 0;
		}
		int[] k = kdjData.get("k");
		int kMax = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] > kMax) {
				kMax = k[i];
			}
		}
		int[] j = kdjData.get("d");
		int jMax = j[start];
		for (int i = start + 1; i <= end; i++) {
			if (j[i] > jMax) {
				jMax = j[i];
			}
		}

		int[] d = kdjData.get("j");
		int dMax = d[start];
		for (int i = start + 1; i <= end; i++) {
			if (d[i] > dMax) {
				dMax = d[i];
			}
		}
		return Math.max(kMax, Math.max(jMax, dMax));
	}

	/**
	 * Smallest K, D or J value over the inclusive window; -1 without data.
	 */
	private int getKdjMin(int start, int end) {
		if (kdjData == null) {
			return -1;
		}
		if (start < 0) {
			start = 0;
		}
		int[] k = kdjData.get("k");
		int kMax = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] < kMax) {
				kMax = k[i];
			}
		}
		int[] j = kdjData.get("d");
		int jMax = j[start];
		for (int i = start + 1; i <= end; i++) {
			if (j[i] < jMax) {
				jMax = j[i];
			}
		}

		int[] d = kdjData.get("j");
		int dMax = d[start];
		for (int i = start + 1; i <= end; i++) {
			if (d[i] < dMax) {
				dMax = d[i];
			}
		}
		return Math.min(kMax, Math.min(jMax, dMax));
	}

	/**
	 * Builds the three BIAS series from closes and their SMAs, with the periods in biasPeriods; a
	 * cached map is returned unchanged.
	 */
	private Map<String, int[]> getBias() {
		if (quoteData == null||quoteData.size()==0) {
			return null;
		}
		if (biasData != null) {
			return biasData;
		}

		// Closes are copied to double so the SMA and percentage math run in floating point.
		double[] kValues = new double[quoteData.size()];
		for (int i = 0; i < kValues.length; i++) {
			kValues[i] =quoteData.elementAt(i).getClose();
		}
		int one = Integer.parseInt(biasPeriods[0]);
		int two = Integer.parseInt(biasPeriods[1]);
		int three = Integer.parseInt(biasPeriods[2]);
		double[] sma1 = computeSma(kValues, one);
		double[] sma2 = computeSma(kValues, two);
		double[] sma3 = computeSma(kValues, three);
		Map<String, int[]> result2 = new HashMap<String, int[]>();
		result2.put("bias6", computeBias(kValues, sma1, one));
		result2.put("bias12", computeBias(kValues, sma2, two));
		result2.put("bias24", computeBias(kValues, sma3, three));
		return result2;
	}

	/**
	 * BIAS multiplied by 10000: close 105 over an SMA of 100 gives 500 (5.00%). The first period -
	 * 1 entries are -1.
	 */
	private int[] computeBias(double[] kValues2, double[] sma1, int period) {
		int[] bias = new int[kValues2.length];

		for (int i = 0; i < kValues2.length; i++) {
			int bia;
			if (i < period - 1) {
				bia = -1;
			} else {
				bia = (int) Math.round((kValues2[i] - sma1[i]) / sma1[i] * 100 * 100);
			}
			bias[i] = bia;
		}
		return bias;
	}

	/**
	 * Largest of the three BIAS series over the inclusive window; -1 without data.
	 */
	private int getBiasMax(int start, int end) {
		if (biasData == null) {
			return -1;
		}
		if (start < 0) {
			start = 0;
		}
		int[] k = biasData.get("bias6");
		int kMax = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] > kMax) {
				kMax = k[i];
			}
		}
		k = biasData.get("bias12");
		int kMax1 = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] > kMax1) {
				kMax1 = k[i];
			}
		}
		k = biasData.get("bias24");
		int kMax2 = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] > kMax2) {
				kMax2 = k[i];
			}
		}
		return Math.max(kMax, Math.max(kMax1, kMax2));
	}

	private int getBiasMin(int start, int end) {
		if (biasData == null) {
			return -1;
		}
		if (start < 0) {
			start = 0;
		}
		int[] k = biasData.get("bias6");
		int kMax = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] < kMax) {
				kMax = k[i];
			}
		}

		k = biasData.get("bias12");
		int kMax1 = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] < kMax1) {
				kMax1 = k[i];

			}
		}
		k = biasData.get("bias24");
		int kMax2 = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] < kMax2) {
				kMax2 = k[i];
			}
		}
		return Math.min(kMax, Math.min(kMax1, kMax2));
	}

	/**
	 * Builds CCI from the typical price (high + low + close) / 3, its n-bar SMA and its mean
	 * absolute deviation; a cached map is returned unchanged.
	 */
	private Map<String, int[]> computeCciData(int n) {
		if (quoteData == null||quoteData.size()==0) {
			return null;
		}
		if (cciData != null) {
			return cciData;
		}
		long[] kValues = new long[quoteData.size()];
		double[] kValues2 = new double[kValues.length];
		double[] kValues3 = new double[kValues.length];
		for (int i = 0; i < kValues.length; i++) {
			kValues[i] =quoteData.elementAt(i).getClose();
			// 典型价格 (最高+最低+收盘)/3
			kValues3[i] =((double)quoteData.elementAt(i).getHigh()+quoteData.elementAt(i).getLow()+quoteData.elementAt(i).getClose())/3;
		}

		double[] sma1 = computeSma(kValues3, n);
		double[] sma2 = computeMeanDev(kValues3, sma1, n);
		Map<String, int[]> result2 = new HashMap<String, int[]>();
		result2.put("cci", computeCci(kValues3, sma1,sma2, n));

		return result2;
	}

	/**
	 * CCI multiplied by 100: typical 103, SMA 100 and mean deviation 2 give 3 / 0.03 = 100, stored
	 * as 10000. Warm-up entries are 0 rather than -1.
	 */
	private int[] computeCci(double[] kValues2, double[] sma1,double[] sma2, int period) {
		int[] bias = new int[kValues2.length];
		for (int i = 0; i < kValues2.length; i++) {
			int bia;
			if (i < period - 1) {
				bia = 0;
			} else {
				bia = (int) Math.round((kValues2[i] - sma1[i])/(0.015*sma2[i])*100);
			}
			bias[i] = bia;
		}
		return bias;
	}

	/**
	 * Largest CCI over the inclusive window; -1 without data.
	 */
	private int getCciMax(int start, int end) {
		if (cciData == null) {
			return -1;
		}
		if (start < 0) {
			start = 0;
		}
		int[] k = cciData.get("cci");
		int kMax = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] > kMax) {
				kMax = k[i];
			}
		}
		return kMax;
	}

	private int getCciMin(int start, int end) {
		if (cciData == null) {
			return -1;
		}
		if (start < 0) {
			start = 0;
		}
		int[] k = cciData.get("cci");
		int kMax = k[start];
		for (int i = start + 1; i <= end; i++) {
			if (k[i] < kMax) {
				kMax = k[i];
			}
		}
		return kMax;
	}

	/**
	 * Returns the view to an empty state. With drawType -1 and no series, onDraw draws nothing
	 * until new data and a draw type arrive.
	 */
	public void resetState() {
		this.drawType = -1;
		// Paint.reset clears text size, color and style; each drawing step sets the ones it needs
		// again.
		this.paint.reset();
		this.indexPosi = -1;
		this.indexLineVisible = false;
		this.showAverageLine = true;
		this.scrollOffset = 0;
		this.barWidth = getResources().getDimensionPixelOffset(R.dimen.kl_width);
		this.visibleCount = 0;
		this.lastPinchDistance = 1;
		this.pinchScale = 1;
		if(maData != null) {
			maData.clear();
			maData = null;
		}
		if(bollData != null) {
			bollData.clear();
			bollData = null;
		}
		if(macdData != null) {
			macdData.clear();
			macdData = null;
		}
		if(rsiData != null) {
			rsiData.clear();
			rsiData = null;
		}
		if(kdjData != null) {
			kdjData.clear();
			kdjData = null;
		}
		if(biasData != null) {
			biasData.clear();
			biasData = null;
		}
		if(cciData!=null){
			cciData.clear();
			cciData = null;
		}
		if(this.quoteData != null) {
			this.quoteData = null;
		}
		this.dragSteps = 0;
		this.dragStartX = -1;
		// Clears the shared static gradient for all instances; the next setRects or line-chart
		// draw rebuilds it.
		rtLinearPaint = null;
	}

	/**
	 * Price range truncated to int, never below 1, so it can serve as a divisor for a flat series.
	 */
	private int getMaxSubMin() {
		int subMin = (int) (getMaxPrice() - getMinPrice());
		return subMin == 0 ? 1 : subMin;
	}

	/**
	 * Scans start..end inclusive. Each entry's getFlag() must be non-null, since equals is called
	 * on it.
	 */
	private int updateFlagIndex(int start, int end) {
		for (; start <= end; start++) {
			if (quoteData.elementAt(start).getFlag().equals("1")||quoteData.elementAt(start).getFlag().equals("2")) {
				flagIndex = start;
			}
		}
		return flagIndex;
	}

	/**
	 * Public, and used by onScroll to detect that the window is at or before the first bar.
	 */
	public int getFirstIndex() {
		return Math.max(getIndexByX(chartRect.left), scrollOffset);
	}

	private int getLastIndex() {
		return Math.min(getIndexByX(chartRect.right), Math.min(scrollOffset + visibleCount - 1, quoteData.size() - 1));
	}

	/**
	 * K-line mode uses the visible-window range kept by updatePriceRange; every other mode uses
	 * the whole series' range from QuoteSeries.
	 */
	private long getMaxPrice() {
		return drawType == 1 ? indexMaxPrice : quoteData.maxPrice();
	}

	private long getMinPrice() {
		return drawType == 1 ? indexMinPrice : quoteData.minPrice();
	}

	private long getVoltotalMaxPrice() {
		return drawType == 1 ? indexMaxVolume : quoteData.maxVol();
	}

	/**
	 * 计算可见区域内的最高价、最低价和最大成交量
	 * **/
	private void updatePriceRange() {
		int s = getFirstIndex();
		if (s < 0) {
			s = 0;
		}
		int e = getLastIndex();
		Category data = quoteData.elementAt(s);

		// Seeded from the first bar, so a single-bar window still has valid extremes.
		indexMaxPrice = data.getHigh();

		indexMinPrice = data.getLow();

		indexMaxVolume = data.getVolume();

		long[] ma5 = null;
		long[] ma10 = null;
		long[] ma30 = null;
		int ma5size = -1;
		int ma10size = -1;
		int ma30size = -1;
		// 初始化均线数据
		if (IndicatorConfig.selectedTab == 0) {
			if (getInitAverageData() != null) {
				ma5 = maData.get("5");
				ma10 = maData.get("10");
				ma30 = maData.get("30");
			}
			ma5size = Integer.parseInt(maPeriods[0]);
			ma10size = Integer.parseInt(maPeriods[1]);
			ma30size = Integer.parseInt(maPeriods[2]);
		} else if (IndicatorConfig.selectedTab == 1) {
			if (getBollData() != null) {
				ma5 = bollData.get("midBoll");
				ma10 = bollData.get("upBoll");
				ma30 = bollData.get("lowBoll");
			}
			ma5size = Integer.parseInt(bollPeriods[0]);
			ma10size = Integer.parseInt(bollPeriods[0]);
			ma30size = Integer.parseInt(bollPeriods[0]);
		}
		for (int i  = s; i <= e; i++) {
			data = quoteData.elementAt(i);
			indexMaxPrice = Math.max(indexMaxPrice, data.getHigh());
			indexMinPrice = Math.min(indexMinPrice, data.getLow());
			// The maximum includes every overlay value, but the minimum takes an overlay value
			// only after its warm-up, so the -1 placeholders cannot pull the price axis below
			// zero.
			if (ma5 != null && ma10 != null && ma30 != null) {
				indexMaxPrice = Math.max(indexMaxPrice, Math.max(Math.max(ma5[i], ma10[i]), ma30[i]));
				if (i >= ma5size - 1) {
					indexMinPrice = Math.min(indexMinPrice, ma5[i]);
				}
				if (i >= ma10size - 1) {
					indexMinPrice = Math.min(indexMinPrice, ma10[i]);
				}
				if (i >= ma30size - 1) {
					indexMinPrice = Math.min(indexMinPrice, ma30[i]);
				}
			}
			indexMaxVolume = Math.max(indexMaxVolume, data.getVolume());
		}
	}

	/**
	 * Affects later drawing only; priceHeight and volumeHeight change only on the next setRects
	 * call.
	 */
	public void setTextSize(int size) {
		this.textSize = size;
	}

	/**
	 * Creates the shared fill paint only while it is null and chartRect is known, then returns the
	 * cached instance.
	 */
	private Paint getRTLinearPaint() {
		if (rtLinearPaint == null && chartRect != null) {
			rtLinearPaint = new Paint();
			// The gradient runs vertically over the top 6/9 of chartRect with CLAMP beyond it. All
			// three stops share one color value, and a null positions array spreads them evenly.
			Shader shader = new LinearGradient(0, chartRect.top, 0, chartRect.top + chartRect.height() * 6 / 9, new int[]{537619172, 537619172, 537619172}, null, Shader.TileMode.CLAMP);
			rtLinearPaint.setShader(shader);
			rtLinearPaint.setStyle(Paint.Style.FILL);
			rtLinearPaint.setAlpha(230);
		}
		return rtLinearPaint;
	}

	public Rect getPeriodRect() {
		return periodRect;
	}

	public Rect getTargetRect() {
		return targetRect;
	}

	public Rect getFqRect() {
		return fqRect;
	}

	public Rect getZoomInRect() {
		return zoomInRect;
	}

	public Rect getZoomOutRect() {
		return zoomOutRect;
	}

	public Rect getTopTargetRect() {
		return topTargetRect;
	}

	public Rect getBottomTargetRect() {
		return bottomTargetRect;
	}

	public Rect getVolRect() {
		return volRect;
	}

	public Rect getTopTargetRect_() {
		return topTargetRect_;
	}

	public Rect getBottomTargetRect_() {
		return bottomTargetRect_;
	}

	public void setKlDescription(String des) {
		klDescription = des;
		indexLineListener.setKlDescription(des);
	}

	public void setTargetDescription(String targetData) {
		this.targetDescription = targetData;
	}

	public void setFqDescription(String fq) {
		this.fqDescription = fq;
	}

	public void setHorizontalBoo(boolean bo) {
		horizontal = bo;
		indexLineListener.setHorizontalBoo(bo);
	}

	public void setFundType(int fundType) {
		this.fundType = fundType;
	}

	/**
	 * Returns the single reusable Path, emptied, so each fill segment starts from nothing.
	 */
	private Path getRtPath() {
		if (rtPath == null) {
			rtPath = new Path();
		} else {
			rtPath.reset();
		}
		return rtPath;
	}

	/**
	 * Draws a dashed hairline (a new Paint keeps the default stroke width 0) with 3 px dashes and
	 * 3 px gaps, phase 1.
	 */
	private void drawDashedLine(int x1, int y1, int x2, int y2, Canvas canvas) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(dashedLineColor);
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);
		paint.setPathEffect(new DashPathEffect(new float[]{3, 3, 3, 3}, 1));
		canvas.drawPath(path, paint);
	}

	/**
	 * Left-aligned 5 px inside rect; the text argument does not affect the position.
	 */
	private int getLeftLabelX(Rect rect, String text) {
		return rect.left + 5;
	}

	/**
	 * Right-aligned 4 px inside rect, using the shared paint's current text size to measure the
	 * text.
	 */
	private	int getRightLabelX(Rect rect, String text) {
		return rect.right - 4 - (int) paint.measureText(text);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both dimensions come from measureSize: 1 marks the width and 2 the height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureSize(widthMeasureSpec, 1), measureSize(heightMeasureSpec, 2));
	}

	/**
	 * Returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED. Only EXACTLY records
	 * imageWidth or imageHeight.
	 */
	private int measureSize(int measureSpec, int index) {
		int mode = MeasureSpec.getMode(measureSpec);

		int size = MeasureSpec.getSize(measureSpec);
		switch (mode) {
			case MeasureSpec.EXACTLY: {
				if (index == 2) {
					imageHeight = size;
				} else if (index == 1) {
					imageWidth = size;
				}
				return size;
			}
			case MeasureSpec.AT_MOST:
				return size;
		}
		return 0;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	/**
	 * On move and up, compares travel since the recorded down point. A drag mostly vertical by
	 * more than 100 px hides the crosshair, lets the parent intercept and returns false without
	 * delivering the event to this view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean res = false;

		if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_MOVE == event.getAction()) {
			float dx = downX - event.getX();
			float absDy = Math.abs(downY - event.getY());
			float absDx = Math.abs(dx);
			// 纵向滑动时交给父控件处理
			if ((absDy - absDx) > 100) {
				// Ends any pull and hides the crosshair before giving the gesture to the parent.
				touchUp();
				this.getParent().requestDisallowInterceptTouchEvent(false);
				return res;
			} else {
				// Horizontal or short drags keep the parent from intercepting, so scrolling and
				// the crosshair stay with this view.
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		res = super.dispatchTouchEvent(event);

		return res;
	}

	/**
	 * Handles touch directly, after the gesture detector. Lifting a finger ends pulls and hides
	 * the crosshair, and a K-line tap in volRect cycles the sub-indicator.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (MotionEvent.ACTION_UP == action) {
			touchUp();
			// The condition reduces to scrolling with a non-zero horizontal distance from downX.
			// Such a release only clears the flag, so a drag ending in volRect does not switch the
			// sub-indicator.
			if (scrolling && (!scrolling || Math.abs(downX - event.getX()) != 0)) {
				scrolling = false;
			} else if (drawType == 1 && volRect != null && volRect.contains((int) event.getX(), (int) event.getY())) {
				switchSubIndicator();
			}
		}
		// Events the detector does not consume fall through. Multi-finger moves zoom, and
		// single-finger moves with the crosshair shown drag it.
		if (!gestureDetector.onTouchEvent(event)) {
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					if (event.getPointerCount() > 1) {
						handlePinch(event);
					} else {
						if (isDrawIndexLine() && getTouchZone((int) event.getX(), (int) event.getY()) >= 0) {
							scrolling = true;
							scrollBy(-1, -1, (int) event.getX(), (int) event.getY());
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Records the starting finger spacing, so the first pinch move compares
					// against it.
					lastPinchDistance = getPinchDistance(event);
					touchPoint.set((int) (event.getX(0) + event.getX(1)) / 2, (int) (event.getY(0) + event.getY(1)) / 2);
					break;
				default:
					break;
			}
		}
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	/**
	 * Supplies the down point, single-finger scrolling and long-press selection to the detector
	 * created in the constructors.
	 */
	private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			if (e != null) {
				downX = e.getX();
				downY = e.getY();
			}
			// Returning false lets ACTION_DOWN fall through to the switch in onTouchEvent, where
			// it hits the default case.
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
			if (firstEvent == null || currentEvent == null) {
				return false;
			}
			// Only single-pointer scrolls count; handleMove then either scrolls the K-lines or
			// moves the crosshair, depending on whether the crosshair is shown.
			if (firstEvent.getPointerCount() <= 1 && currentEvent.getPointerCount() <= 1) {
				scrolling = true;
				if (getTouchZone((int) currentEvent.getX(), (int) currentEvent.getY()) >= 0) {
					scrollBy((int) firstEvent.getX(), (int) firstEvent.getY(), (int) currentEvent.getX(), (int) currentEvent.getY());
					try {
						// In K-line mode, with the window at or before the first bar and
						// QuoteFormat.enabled false, the view enters pull mode, so handleMove lets
						// scrollOffset go negative. Exceptions here are swallowed.
						if (drawType == 1 && quoteData != null && quoteData.size() > 0
								&& getFirstIndex() <= 0 && !QuoteFormat.enabled) {
							setPullKLine(true);
						}
					} catch (Exception e) {
					}
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			// A single-finger long press inside a chart pane selects the bar under the finger, and
			// selectIndex shows the crosshair.
			if (e != null && getTouchZone((int) e.getX(), (int) e.getY()) >= 0
					&& e.getPointerCount() == 1) {
				int x = (int) e.getX();
				int y = (int) e.getY();
				selectAtPoint(x, y);
			}
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}
	}

	/**
	 * Releases the pull first, while scrollOffset still shows how far the view was pulled, then
	 * hides the crosshair.
	 */
	private void touchUp() {
		setPullKLine(false);
		setDrawIndexLine(false);
	}

	private void selectAtPoint(int x, int y) {
		int position = getIndexAt(x, y);
		if (position > -1) {
			selectIndex(position);
		}
	}

	/**
	 * Four-argument overload; it does not replace View.scrollBy(int, int).
	 */
	private void scrollBy(int fx, int fy, int tx, int ty) {
		handleMove(fx, fy, tx, ty);
	}

	/**
	 * Straight-line distance between the first two pointers.
	 */
	private float getPinchDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((x * x) + (y * y));
	}

	private int getTouchZone(int x, int y) {
		return checkTouchArea(x, y);
	}

	/**
	 * Each move event changes barWidth by one step when the spacing changed at all, whatever the
	 * amount, and then the spacing becomes the new reference.
	 */
	private void handlePinch(MotionEvent event) {
		float distance = getPinchDistance(event);
		if (distance > lastPinchDistance) {
			zoomBy(1);
		} else if (distance < lastPinchDistance) {
			zoomBy(-1);
		}
		lastPinchDistance = distance;
	}

}
