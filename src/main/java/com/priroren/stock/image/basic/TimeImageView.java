package com.priroren.stock.image.basic;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.priroren.stock.R;
import com.priroren.stock.activity.basic.SystemBasicActivity;
import com.priroren.stock.activity.basic.SystemBasicImageActivity;
import com.priroren.stock.data.entity.IElementData;
import com.priroren.stock.data.entity.IEntityData;
import com.priroren.stock.data.helper.ActivityNavigator;
import com.priroren.stock.data.helper.IndicatorConfig;
import com.priroren.stock.data.helper.SignalCalculator;
import com.priroren.stock.data.helper.StockMarketUtil;
import com.priroren.stock.event.Placeholder;
import com.priroren.stock.image.chart.ChartEventListener;
import com.priroren.stock.image.chart.ChartMarker;
import com.priroren.stock.image.chart.KlineChartView;
import com.priroren.stock.image.indicator.IndicatorCalculator;
import com.priroren.stock.tool.StringUtils;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分时
 */
public class TimeImageView extends View {
	/**
	 * Set from the constructor's context by a cast, so building this view from any other context
	 * type throws ClassCastException; it also supplies the resources and the screen-orientation
	 * calls.
	 */
	private SystemBasicActivity activity;
	/**
	 * One Paint shared by every drawing step; each step sets its own color, style, stroke and text
	 * size before use, because earlier steps leave theirs behind.
	 */
	private Paint paint;
	/**
	 * Static, so one gradient fill paint is shared by all instances and built from the chartRect
	 * of whichever instance first calls getRTLinearPaint; reset sets it back to null.
	 */
	private static Paint rtPaint;
	public int state = 0;
	/**
	 * Reused by getRtPath for each gradient fill quad, so the intraday loops do not allocate a
	 * Path per point.
	 */
	private Path rtPath;
	// 绘制类型，1 为 K 线
	private int drawType = 0;

	/**
	 * rect
	 */
	private Rect topRect, priceAxisRect, chartRect, timeAxisRect, targetRect, fqRect;
	private Rect periodRect, zoomInRect, zoomOutRect;
	/**
	 * volRect is rebuilt on each candlestick draw as the lower indicator band; onTouchEvent checks
	 * taps against it to cycle the lower indicator.
	 */
	private Rect topTargetRect, bottomTargetRect, topTargetRect2, bottomTargetRect2, volRect;

	/**
	 * Pixel text size read by setChartRects to measure label heights, so setTextSize has to be
	 * called before setChartRects for the derived price and volume heights to match.
	 */
	private int textSize = 16;
	/**
	 * 当前分时高度、量图高度
	 */
	private int priceHeight, volHeight;
	/**
	 * Height of one padded text row, measured in setChartRects and removed from the chart height
	 * before the 6:2 split between price and volume bands.
	 */
	private int textHeight;
	/**
	 * Font height from setChartRects, added to chartRect.top so that the first label's baseline
	 * sits one line below the top edge.
	 */
	private int priceTextOffset;
	/**
	 * 是否绘制十字光标线
	 */
	private boolean drawIndexLine = false;
	/**
	 * 股票数据
	 */
	private IEntityData entityData;
	/**
	 * 分时线、分时均线、备用、虚线、文字颜色
	 */
	private int priceLineColor = -16028956, avgLineColor = -147646, spareColor = -13290187,
			dashColor = -1249036, textColor = -7759963;
	/**
	 * 是否绘制分时均线
	 */
	private boolean showAverageLine = false;
	/**
	 * 移动均线集合
	 */
	private Map<String, long[]> averageData = null;
	/**
	 * 均线颜色、副图指标线颜色
	 */
	private int ma5Color = -8807, ma10Color = -22872, ma30Color = -6109702;
	/**
	 * Colors for the first, second and third line of the lower panel, shared by RSI, KDJ, BIAS,
	 * CCI, the warning line and the MACD diff and dea lines.
	 */
	private int subLine1Color = -16396338, subLine2Color = -348849, subLine3Color = -3407668;
	/**
	 * 线指标参数（ma均线数组、boll线数组、macd线数组、rsi线数组）参数
	 */
	private String[] averageParams, bollParams, macdParams,
			rsiParams, kdjParams, biasParams, cciParams;
	/**
	 * 最大最小价格
	 */
	private long viewMaxPrice, viewMinPrice, viewMaxVolume;
	/**
	 * 布林线集合
	 */
	private Map<String, long[]> bollData = null;
	/**
	 * Keys "diff", "dea" and "macd", filled by getInitMacdData with one float per element.
	 */
	private Map<String, float[]> macdData = null;
	/**
	 * Integer series stored at a fixed scale: RSI and KDJ values are indicator points times 100
	 * (RSI 75 is 7500), BIAS is the fraction times 10000 and CCI is the value times 100.
	 */
	private Map<String, int[]> rsiData = null, kdjData = null, biasData = null, cciData = null;
	private Map<String, int[]> spareMapFirst = null, spareMapSecond = null, spareMapThird = null;
	/**
	 * 速度预警集合
	 */
	private Map<String, float[]> warnData = null;
	/**
	 * 买卖信号集合
	 */
	private Map<String, Integer> signData = null; // 箭头
	/**
	 * Maps element index, as a decimal string, to a value for the signal panel; taken from
	 * SignalCalculator.indexValues.
	 */
	private Map<String, Float> signValueData = null; // 涨幅
	/**
	 * Rebuilt by drawKLine from signData at each draw; signIndices and signTypes stay parallel
	 * because they are filled by stepping keySet and values of the same unchanged map together.
	 */
	List<Integer> signIndices = null;
	List<Integer> signTypes = null;
	/**
	 * Same parallel pairing as signIndices and signTypes, built from signValueData.
	 */
	List<Integer> signValueIndices = null;
	List<Float> signValues = null;
	/**
	 * K线时间描述、成交量时间描述、除权描述
	 */
	private String klDescription = "日线";
	private String targetDescription = "VOL";
	private String fqDescription = "除权";
	/**
	 * Element under the crosshair; while the crosshair is hidden it follows the last element, or
	 * the last visible candle in candlestick mode.
	 */
	private int indexPosi;
	/**
	 * 0 for a normal candle width, 1 after zoom reaches minKlWidth, 2 after it reaches maxKlWidth.
	 */
	private int widthState = 0;
	/**
	 * klWidth is the pixel slot of one candle; xOfIndex, indexAtX, visibleCount and every candle
	 * body are derived from it, and zoom changes it by klStep per call.
	 */
	private int maxKlWidth, minKlWidth, klWidth = 8, klStep, lineWidth = 0;
	/**
	 * visibleCount is chartRect.width() / klWidth; viewStart is the first visible element index
	 * and can go below zero only in horizontal mode while a history pull is in progress.
	 */
	private int visibleCount, viewStart;
	/**
	 * Checked with market code "20" in drawYAxisLabels; the value 1 appends a percent sign to
	 * every y-axis label.
	 */
	private int fundType = -1;
	/**
	 * True while the user drags past the oldest candle; onScroll2 allows viewStart below zero only
	 * while it is set.
	 */
	private boolean isPullLoading = false; //加载数据
	/**
	 * Hint texts drawn to the left of the first candle when viewStart is negative in horizontal
	 * mode.
	 */
	private String loadDataText = "加载数据  ", loadingText = "加载中...  ";
	private boolean zoomEnabled = false;
	private ChartMarker quoteIndex;
	/**
	 * Receives crosshair, element and indicator values from refreshIndexLine, setData,
	 * updateViewRange and the target setters, none of which check it for null.
	 */
	private KlineChartView quoteIndexLine;
	private ChartEventListener norsaTraEvent;
	/**
	 * Told to refresh after setPullKLine asks the activity for more history.
	 */
	private RefreshCallback quoteKLine;
	/**
	 * Written by updateLastSignIndex: the last index in the visible range whose element has sign
	 * type "1" or "2"; keeps its old value when the range has none.
	 */
	private int lastSignIndex = -1;
	private boolean showSignMarks = false;
	/**
	 * Set during a candlestick draw to the flag height plus a third, reserving space above and
	 * below the candle range for flag bitmaps; yOfIndex reads it too, so crosshair heights line up
	 * with candles only after one candlestick draw.
	 */
	private int topPadding = 0;
	/**
	 * 捏合放大缩小布局控制
	 */
	private float lastPinchDistance = 1;
	private float scaleFactor = 1;
	/**
	 * Midpoint of the two pointers, recorded when the second finger goes down.
	 */
	private Point pinchCenter = new Point();
	/**
	 * 均价与价格是否同一精度
	 */
	private boolean isSpecialMarket;
	/**
	 * 手势识别
	 */
	private GestureDetector gestureDetector;
	/**
	 * True from the start of a crosshair press or scroll until the next ACTION_UP; it tells a drag
	 * apart from a tap when the finger lifts.
	 */
	private boolean isDragging = false;
	/**
	 * Last down or drag position; dispatchTouchEvent compares each move with it to decide whether
	 * the gesture is vertical and belongs to the parent.
	 */
	private float downX = 0;
	private float downY = 0;
	/**
	 * Landscape layout flag; enables the pull-to-load hint, the price-axis mask and setPullKLine.
	 */
	private boolean horizontalMode;
	/**
	 * Number of whole candle widths already applied during the current drag, so that each
	 * onScroll2 call moves viewStart only by the new difference.
	 */
	private int dragStep;
	private boolean touchEnabled = true;
	/**
	 * Down x of the drag being applied; a different value means a new drag and resets dragStep to
	 * zero.
	 */
	private int touchDownX;
	/**
	 * Buy and sell flag bitmaps decoded once in the constructor; the down flag's size is used to
	 * position both.
	 */
	private Bitmap flagDownBitmap = null, flagUpBitmap = null;
	private float flagWidth = 0, flagHeight = 0;
	private Bitmap markerBitmap = null;
	private float markerWidth = 0, markerHeight = 0;

	/**
	 * 带参构造
	 *
	 * @param context 上下文
	 */
	public TimeImageView(Context context) {
		// Each constructor sets up the same state: a software layer, the paint, a gesture
		// detector, the candle size dimensions and the flag and marker bitmaps.
		super(context);
		//关闭硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (paint == null){
			paint = new Paint();
		}
		// Cast of the context; the view is only usable inside a SystemBasicActivity.
		activity = (SystemBasicActivity) context;
		gestureDetector = new GestureDetector(context, new TouchGestureListener());
		// 线宽
		lineWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
		// K线参数
		maxKlWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
		// Zoom bounds and step in pixels; klWidth starts at the kl_width dimension and zoom keeps
		// it between kl_MIN_width and kl_MAX_width.
		minKlWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
		klWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
		klStep = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
		/*
		 * 买卖信号
		 */
		flagDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_d);
		flagUpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_k);
		// Flag sizes are read from the down flag and also used for the up flag, so the two
		// drawables are expected to be the same size.
		flagWidth = flagDownBitmap.getWidth();
		flagHeight = flagDownBitmap.getHeight();
		/*
		 * 信号标记
		 */
		markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhui_red_up);
		// Marker size from the red up marker; drawKLine later swaps markerBitmap for other colors
		// but keeps these sizes for positioning.
		markerWidth = markerBitmap.getWidth();
		markerHeight = markerBitmap.getHeight();

	}

	/**
	 * Inflation constructor: same setup as the single-argument constructor, including the cast of
	 * the context to SystemBasicActivity.
	 */
	public TimeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//关闭硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (paint == null){
			paint = new Paint();
		}
		activity = (SystemBasicActivity) context;
		gestureDetector = new GestureDetector(context, new TouchGestureListener());
		// 线宽
		lineWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.image_line_width);
		// K线参数
		maxKlWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_MAX_width);
		minKlWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_MIN_width);
		klWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
		klStep = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_Step);
		/*
		 * 买卖信号
		 */
		flagDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_d);
		flagUpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag_k);
		flagWidth = flagDownBitmap.getWidth();
		flagHeight = flagDownBitmap.getHeight();
		/*
		 * 信号标记
		 */
		markerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zhui_red_up);
		markerWidth = markerBitmap.getWidth();
		markerHeight = markerBitmap.getHeight();
	}

	public void setQuoteIndex(ChartMarker quoteIndex) {
		this.quoteIndex = quoteIndex;
	}

	/**
	 * Injects the renderer used to paint crosshair and indicator overlays.
	 */
	public void setQuoteIndexLine(KlineChartView quoteIndexLine) {
		this.quoteIndexLine = quoteIndexLine;
	}

	/**
	 * Injects the listener notified of chart interactions.
	 */
	public void setNorsaTraEvent(ChartEventListener norsaTraEvent) {
		this.norsaTraEvent = norsaTraEvent;
	}

	/**
	 * Draws nothing until setData supplies data; any exception from a renderer is printed and
	 * swallowed, so one bad frame leaves the view blank instead of crashing it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(entityData != null){
			try {
				drawByType(canvas);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

	}

	/**
	 * 按绘制类型绘制分时/多日/周/月/K线
	 */
	private void drawByType(Canvas canvas) {

		// drawType 0, 18, 19 and 22 share the intraday renderer, 1 is candlesticks, 20, 21 and 50
		// the close-line chart with five y labels (21 also adds change labels) and 23 the
		// multi-day intraday chart; any other value, such as the -1 set by reset, draws nothing.
		switch (drawType) {
			case 0:
			case 18:
			case 19:
			case 22:
				this.drawTimeLine(canvas);//分时线
				this.drawPriceLabels(canvas);//绘制最大，最小值
				this.drawChangeLabels(canvas);//绘制涨跌幅
				break;
			case 1:
				this.drawKLine(canvas);//k线
				break;
			case 20:
			case 21:
			case 50:
				this.drawLineChart(canvas);
				this.drawYAxisLabels(canvas);
				if (21 == drawType) {
					this.drawChangeLabelsInner(canvas);
				}
				break;
			case 23:
				this.drawMultiDayLine(canvas);
				this.drawPriceLabels(canvas);
				this.drawChangeLabels(canvas);
				break;
			default:
				break;
		}
	}

	/**
	 * 分时 当前行
	 */
	private void drawTimeLine(Canvas canvas) {
		/*
		 * 当前分时线
		 */
		paint.setAntiAlias(true);
		// A value of -1 means there is no earlier point yet; segments are drawn only when the
		// previous y is positive.
		int baseY = -1, baseAvgY = -1, baseX = -1;
		// The price range, never below 1, so the division in the y mapping cannot be by zero.
		int maxA = this.getMaxSubMin();
		for (int i = 0; i < this.entityData.size(); i++) {
			int x = this.xOfIndex(i);
			// Maps close into the price band: the minimum sits at chartRect.top + priceHeight and
			// the maximum at chartRect.top. With top 0, priceHeight 300, min 1000, max 1100 and
			// close 1050, y = 300 - 50 * 300 / 100 = 150; a flat range puts every point in the
			// middle.
			int y =
					chartRect.top
							+ priceHeight
							- (int)
							(this.getMaxPrice() == this.getMinPrice() ? priceHeight / 2
									: (this.entityData.elementAt(i).getClose() - this
									.getMinPrice()) * priceHeight / maxA);
			if (baseY > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(priceLineColor);
				canvas.drawLine(x, y, baseX, baseY, paint);
			}
			// 渐变填充
			if (rtPaint != null && baseY > 0) {
				// Fills the area under the segment down to the bottom of the price band with the
				// gradient paint; the points are shifted by one pixel.
				Path drawPath = getRtPath();
				drawPath.moveTo(baseX + 1, baseY + 1);
				drawPath.lineTo(x + 1, y + 1);
				drawPath.lineTo(x + 1, chartRect.top + priceHeight);
				drawPath.lineTo(baseX + 1, chartRect.top + priceHeight);
				drawPath.close();
				canvas.drawPath(drawPath, rtPaint);
			}
			/*
			 * 当前分时均线
			 */
			int newAvgY;
			long average = this.entityData.elementAt(i).getAverage();
			// Average points of zero or less are skipped, so the average line starts only where
			// data exists.
			if (this.showAverageLine && average > 0) {// 只有当分时均线有数据时才绘制
				long averageHeight = 0;
				// When average and price use different precision, the average carries one more
				// decimal digit, so the minimum is multiplied by 10 and the height divided by 10.
				// With min 1000, maxA 100, priceHeight 300 and average 10250, the height is 250 *
				// 300 / 100 = 750, then 75, giving y = 225, the same as a close of 1025.
				if (!isSpecialMarket) {
					averageHeight =
							average - this.getMinPrice() * 10;
					// An average below the visible minimum is held at the bottom of the price
					// band.
					if (averageHeight < 0 && average > 0) {
						averageHeight = 0;
					}
					averageHeight = averageHeight * priceHeight / maxA;
				} else {
					averageHeight = average - this.getMinPrice();
					if (averageHeight < 0 && average > 0) {
						averageHeight = 0;
					}
					averageHeight = averageHeight * priceHeight / maxA;
				}

				if (!isSpecialMarket) {
					newAvgY =
							(int) (priceHeight - averageHeight / 10) + chartRect.top;
				} else {
					newAvgY =
							(int) (priceHeight - averageHeight) + chartRect.top;
				}

				if (baseAvgY > 0) {
					// Points above the band are held at chartRect.top; this happens when the
					// average lies outside the close range that sets the scale.
					if (newAvgY > 0 && newAvgY < chartRect.top) {
						newAvgY = chartRect.top;
					}
					if (baseAvgY > 0 && baseAvgY < chartRect.top) {
						baseAvgY = chartRect.top;
					}
					paint.setColor(avgLineColor);
					canvas.drawLine(x, newAvgY, baseX, baseAvgY, paint);
				}
				baseAvgY = newAvgY;
			}


			/*
			 * 成交量
			 */
			paint.setStrokeWidth(0);
			// Volume bars are colored by the sign of the change from the previous close, and the
			// first bar by the change from entityData.lastClosePrice().
			if (i == 0) {
				paint.setColor(StockFormatter.colorBySign(
						(int) (this.entityData.elementAt(i).getClose() - this.entityData.lastClosePrice())));
			} else {
				paint.setColor(StockFormatter.colorBySign(
						(int) (this.entityData.elementAt(i).getClose() - this.entityData.elementAt(i - 1).getClose())));
			}
			long vol = this.entityData.elementAt(i).getVol();
			if (vol > 0) {
				// Bar top is chartRect.bottom minus vol * volHeight / peak volume; with volHeight
				// 100, vol 50 and peak 200 the bar is 25 pixels tall.
				float drawVol =
						(chartRect.bottom - (float) vol * volHeight
								/ this.getVoltotalMaxPrice());
				// 市场为 "8" 时成交量最低高度为 2
				if (this.entityData.stockMarkt().equals("8")) {
					// For market code "8" a non-zero volume is always drawn at least 2 pixels
					// tall.
					if (chartRect.bottom - drawVol < 2) {
						drawVol = chartRect.bottom - 2;
					}
				}
				// 画线
				canvas.drawLine(x, drawVol, x, chartRect.bottom, paint);
			}
			// The next point is joined back to this one.
			baseX = x;
			baseY = y;
		}
	}

	/**
	 * Same point, average and volume drawing as drawTimeLine, but the line is broken at the start
	 * of each day and a date label is centered in each of five equal day columns.
	 */
	private void drawMultiDayLine(Canvas canvas) {
		paint.setAntiAlias(true);
		int baseY = -1, baseAvgY = -1, baseX = -1;
		int maxA = this.getMaxSubMin();
		// Integer division of the width before the float conversion, so a width of 503 gives
		// 100-pixel columns.
		float oneDayWidth = chartRect.width() / 5;
		float oneDayXHalf = oneDayWidth / 2f;
		float oneDayX = chartRect.left;
		for (int i = 0, n = this.entityData.size(); i < n; i++) {
			// Setting the previous y values to 0 at a day's first point fails the "> 0" test, so
			// no segment joins one day to the next.
			if (this.entityData.isOneDayFirst(i, this.drawType) == true) {
				baseY = baseAvgY = 0;
			}
			int x = this.xOfIndex(i);
			int y =
					chartRect.top
							+ priceHeight
							- (int)
							(this.getMaxPrice() == this.getMinPrice() ? priceHeight / 2
									: (this.entityData.elementAt(i).getClose() - this
									.getMinPrice()) * priceHeight / maxA);
			if (baseY > 0) {
				paint.setStrokeWidth(lineWidth);
				paint.setColor(priceLineColor);
				canvas.drawLine(x, y, baseX, baseY, paint);
			}
			if (rtPaint != null && baseY > 0) {
				Path drawPath = getRtPath();
				drawPath.moveTo(baseX + 1, baseY + 1);
				drawPath.lineTo(x + 1, y + 1);
				drawPath.lineTo(x + 1, chartRect.top + priceHeight);
				drawPath.lineTo(baseX + 1, chartRect.top + priceHeight);
				drawPath.close();
				canvas.drawPath(drawPath, rtPaint);
			}
			int newAvgY;
			long average = this.entityData.elementAt(i).getAverage();
			if (this.showAverageLine && average > 0) {// 只有当分时均线有数据时才绘制
				long averageHeight = 0;
				if (!isSpecialMarket) {
					averageHeight =
							average - this.getMinPrice() * 10;
					if (averageHeight < 0 && average > 0) {
						averageHeight = 0;
					}
					averageHeight = averageHeight * priceHeight / maxA;
				} else {
					averageHeight = average - this.getMinPrice();
					if (averageHeight < 0 && average > 0) {
						averageHeight = 0;
					}
					averageHeight = averageHeight * priceHeight / maxA;
				}
				if (!isSpecialMarket) {
					newAvgY =
							(int) (priceHeight - averageHeight / 10) + chartRect.top;
				} else {
					newAvgY =
							(int) (priceHeight - averageHeight) + chartRect.top;
				}
				if (baseAvgY > 0) {
					if (newAvgY > 0 && newAvgY < chartRect.top) {
						newAvgY = chartRect.top;
					}
					if (baseAvgY > 0 && baseAvgY < chartRect.top) {
						baseAvgY = chartRect.top;
					}
					paint.setColor(avgLineColor);
					canvas.drawLine(x, newAvgY, baseX, baseAvgY, paint);
				}
				baseAvgY = newAvgY;
			}
			paint.setStrokeWidth(0);
			if (i == 0) {
				paint.setColor(StockFormatter.colorBySign(
						(int) (this.entityData.elementAt(i).getClose() - this.entityData.lastClosePrice())));
			} else {
				paint.setColor(StockFormatter.colorBySign(
						(int) (this.entityData.elementAt(i).getClose() - this.entityData.elementAt(i - 1).getClose())));
			}
			long vol = this.entityData.elementAt(i).getVol();
			if (vol > 0) {
				float drawVol =
						(chartRect.bottom - (float) vol * volHeight
								/ this.getVoltotalMaxPrice());
				if (this.entityData.stockMarkt().equals("8")) {
					if (chartRect.bottom - drawVol < 2) {
						drawVol = chartRect.bottom - 2;
					}
				}
				canvas.drawLine(x, drawVol, x, chartRect.bottom, paint);
			}
			// The label is drawn at the second point of each day (i % oneDaySize == 1): the first
			// one centered in the first column, later ones moved right by one column width from
			// there.
			if (i % this.entityData.oneDaySize() == 1) {
				paint.setStrokeWidth(0);
				paint.setColor(this.textColor);
				paint.setStyle(Paint.Style.FILL);
				// Baseline just under the price band, in the text row between the price and volume
				// bands.
				int yy =
						chartRect.top
								+ priceHeight
								+ StockFormatter.textHeightWithPadding(paint) - 5;
				String str = StockFormatter.formatDatePart(this.entityData.elementAt(i).getTimestamp(), 3);
				if (i > this.entityData.oneDaySize()) {
					oneDayX += oneDayWidth;
				} else {
					oneDayX = oneDayXHalf - paint.measureText(str) / 2f + oneDayX;
				}
				StockFormatter.drawTextIfPresent(str, oneDayX, yy, paint, canvas);
			}
			baseY = y;
			baseX = x;
		}
	}

	/**
	 * 日线、月线
	 *
	 * @param canvas
	 */
	private void drawLineChart(Canvas canvas) {
		// Close-line chart: closes use the whole chartRect height, and no volume is drawn.
		paint.setAntiAlias(true);

		paint.setColor(priceLineColor);
		paint.setTextSize(textSize);
		int baseY = -1, baseAvgY = -1, baseX = -1;
		int h = this.chartRect.height();
		int maxA = this.getMaxSubMin();
		this.rtPaint = this.getRTLinearPaint();
		int last = this.entityData.size() - 1;
		for (int i = 0; i < this.entityData.size(); i++) {
			paint.setAntiAlias(true);
			int x = this.xOfIndex(i);
			// A flat range is centered only for drawType 21; for 20 and 50 the range falls back to
			// 1 and every point lands on the bottom edge.
			int y =
					this.chartRect.top
							+ h
							- (int)
							(
									this.getMaxPrice() == this.getMinPrice() && this.drawType == 21 ? h / 2
											: (this.entityData.elementAt(i).getClose() - this
											.getMinPrice()) * h / maxA);
			if (baseY > 0) {
				paint.setStrokeWidth(lineWidth);
				// A fixed color for this line, separate from priceLineColor.
				paint.setColor(0xFFF23030);
				canvas.drawLine(x, y, baseX, baseY, paint);
			}
			int newOpenY;
			// Only market code "19" with drawType 20 adds a second line through open prices;
			// baseAvgY holds the previous open y for that line.
			if (this.drawType != 21 && this.drawType != 50
					&& "19".equals(this.entityData.stockMarkt())) {
				long openY =
						(this.entityData.elementAt(i).getOpen() - this
								.getMinPrice()) * h / maxA;
				newOpenY = this.chartRect.top + h - (int) openY;
				if (baseAvgY > 0) {
					paint.setStrokeWidth(lineWidth);
					paint.setColor(0xFF8296D9);
					canvas.drawLine(x, newOpenY, baseX, baseAvgY, paint);
				}
				baseAvgY = newOpenY;
			}
			// Types 20 and 50 label only the first date, at the left edge, and the last date,
			// right-aligned, inside timeAxisRect.
			if (this.drawType == 20 || this.drawType == 50) {
				if (i == 0 || i == last) {
					paint.setStrokeWidth(0);
					paint.setColor(this.textColor);
					float x2 = this.chartRect.left;
					int y2 = this.timeAxisRect.bottom - 5;
					String date = this.entityData.elementAt(i).getTimestamp();
					if (i == 0) {
						x2 = this.chartRect.left;
					} else if (i == last) {
						x2 = this.chartRect.right - paint.measureText(date);
					} else {
						x2 = x - 1 - paint.measureText(date) / 2;
					}
					StockFormatter.drawTextIfPresent(date, x2, y2, paint, canvas);
				}
			}
			baseY = y;
			baseX = x;
		}
	}

	/**
	 * 分时、多日分时 最大最小值显示
	 */
	private void drawPriceLabels(Canvas canvas) {
		// Price band labels: the visible maximum at the top and minimum at the bottom, placed in
		// priceAxisRect; then the peak volume at the top of the volume band and its unit at the
		// bottom.
		long maxPrice = this.getMaxPrice();
		long minPrice = this.getMinPrice();
		paint.setColor(0xFFFF4C51);
		String s0 = StockFormatter.formatScaledDecimal(maxPrice,
				this.entityData.getPoint());
		StockFormatter.drawTextIfPresent(
				s0,
				this.labelLeft(this.priceAxisRect, s0),
				chartRect.top + priceTextOffset - 6, paint, canvas);
		paint.setColor(0xFF22BB7E);
		String s1 = StockFormatter.formatScaledDecimal(minPrice,
				this.entityData.getPoint());
		StockFormatter.drawTextIfPresent(
				s1,
				this.labelLeft(this.priceAxisRect, s1),
				chartRect.top + priceHeight, paint, canvas);
		paint.setColor(this.textColor);
		long maxPrice2 = this.getVoltotalMaxPrice();
		// For markets that are not overseas the peak is rescaled as vol / 100 plus
		// StockFormatter.roundingCarry(vol / 10) before formatting.
		if (!StockMarketUtil.isOverseasType(this.entityData.stockMarkt())) {
			long maxPrice0 = maxPrice2 / 100;
			long maxPrice1 = StockFormatter.roundingCarry(maxPrice2 / 10) + maxPrice0;
			maxPrice2 = maxPrice1;
		}
		String s2 = StockFormatter.formatCompactCount(maxPrice2);
		String s3 = "0";
		// A "万" or "亿" suffix is split off so that the number sits at the top of the band and the
		// unit at the bottom; without a suffix the bottom label reads "0".
		if (s2.contains("万")) {
			s2 = s2.replace("万", "");
			s3 = "万";
		} else if (s2.contains("亿")) {
			s2 = s2.replace("亿", "");
			s3 = "亿";
		}
		StockFormatter.drawTextIfPresent(
				s2,
				this.labelLeft(this.priceAxisRect, s2),
				this.chartRect.bottom - volHeight + priceTextOffset - 6, paint, canvas);
		StockFormatter.drawTextIfPresent(
				s3,
				this.labelLeft(this.priceAxisRect, s3),
				this.chartRect.bottom - 2, paint, canvas);
	}

	/**
	 * 周绘制y轴
	 */
	private void drawYAxisLabels(Canvas canvas) {
		// Five right-aligned labels at the top, 1/4, 1/2, 3/4 and bottom of the chart. With max
		// 1100 and min 1000: avg 1050, upper quarter 1075, lower quarter 1025.
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		long avgPrice = Math.round((maxPrice + minPrice) / 2f);
		long maxPrice2 = (maxPrice + avgPrice) / 2;
		long minPrice2 = (minPrice + avgPrice) / 2;
		int height = chartRect.height();
		int textHeight = StockFormatter.fontHeight(
				paint.getFontMetrics());
		paint.setColor(this.textColor);
		// For drawType 50 the parsed entityData.vol() is subtracted from every label, so max 1100
		// with vol 1000 shows 100; when parsing fails nothing is subtracted.
		if (this.drawType == 50) {
			long v = 0;
			try {
				v = Long.valueOf(this.entityData.vol());
			} catch (Exception e) {
			}
			minPrice2 -= v;
			maxPrice2 -= v;
			avgPrice -= v;
			minPrice -= v;
			maxPrice -= v;
		}
		String sMax = StockFormatter.formatScaledDecimal(maxPrice,
				this.entityData.getPoint());
		String sMin = StockFormatter.formatScaledDecimal(minPrice,
				this.entityData.getPoint());
		String sAvg = StockFormatter.formatScaledDecimal(avgPrice,
				this.entityData.getPoint());
		String sMax2 = StockFormatter.formatScaledDecimal(maxPrice2,
				this.entityData.getPoint());
		String sMin2 = StockFormatter.formatScaledDecimal(minPrice2,
				this.entityData.getPoint());
		// Market "20" with fundType 1, and any drawType 50 chart, get a percent sign on all five
		// labels.
		if ("20".equals(this.entityData.stockMarkt())
				&& this.fundType == 1) {
			sMax += "%";
			sMin += "%";
			sAvg += "%";
			sMax2 += "%";
			sMin2 += "%";
		} else if (this.drawType == 50) {
			sMax += "%";
			sMin += "%";
			sAvg += "%";
			sMax2 += "%";
			sMin2 += "%";
		}
		// The textHeight / 3 offsets move each middle baseline below its grid line so the text
		// sits roughly centered on it.
		StockFormatter.drawTextIfPresent(sMax,
				this.labelRight(this.priceAxisRect, sMax),
				chartRect.top + textHeight - 4, paint, canvas);
		paint.setColor(this.textColor);
		StockFormatter.drawTextIfPresent(sMin,
				this.labelRight(this.priceAxisRect, sMin),
				chartRect.top + height, paint, canvas);
		StockFormatter.drawTextIfPresent(sMax2,
				this.labelRight(this.priceAxisRect, sMax2),
				chartRect.top + (height / 4) + (textHeight / 3), paint, canvas);
		StockFormatter.drawTextIfPresent(sAvg,
				this.labelRight(this.priceAxisRect, sAvg),
				chartRect.top + (height / 2) + (textHeight / 3), paint, canvas);
		StockFormatter.drawTextIfPresent(sMin2,
				this.labelRight(this.priceAxisRect, sMin2),
				chartRect.top + (height * 3 / 4) + (textHeight / 3), paint, canvas);
	}

	/**
	 * Change labels at the right edge of the price band. The top one is the rise from the previous
	 * close to the highest price, in thousandths of a percent: last 1000 and max 1100 give 100 *
	 * 100 * 1000 / 1000 = 10000; a previous close of zero gives 0.
	 */
	private void drawChangeLabels(Canvas canvas) {
		long maxPrice = this.getMaxPrice();
		long lastPrice = this.entityData.lastClosePrice();
		// 绘制涨跌幅
		paint.setColor(0xFFFF4C51);
		long percent = lastPrice > 0 ? (maxPrice - lastPrice) * 100 * 1000 / lastPrice : 0;
		String maxLabel = StockFormatter.formatPermilleAsPercent(percent);
		StockFormatter.drawTextIfPresent(maxLabel, chartRect.right - paint.measureText(maxLabel),
				chartRect.top + priceTextOffset - 4, paint, canvas);

		paint.setColor(0xFF22BB7E);
		// The bottom label reuses the top figure with a minus sign, so the scale reads as
		// symmetric around the previous close.
		String changeLabel = "-" + maxLabel;
		StockFormatter.drawTextIfPresent(changeLabel, chartRect.right - paint.measureText(changeLabel),
				chartRect.top + priceHeight - 2, paint, canvas);
	}

	/**
	 * Same symmetric labels as drawChangeLabels, placed at the top and bottom of the whole
	 * chartRect for drawType 21.
	 */
	private void drawChangeLabelsInner(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		int height = chartRect.height();
		int textHeight = StockFormatter.fontHeight(paint.getFontMetrics());
		long maxPrice = this.getMaxPrice();
		long lastPrice = this.entityData.lastClosePrice();
		long percent = lastPrice > 0 ? (maxPrice - lastPrice) * 100 * 1000 / lastPrice : 0;
		String maxLabel = StockFormatter.formatPermilleAsPercent(percent);
		paint.setColor(0xFFFF4C51);
		StockFormatter.drawTextIfPresent(maxLabel, chartRect.right - paint.measureText(maxLabel),
				chartRect.top + textHeight - 4, paint, canvas);
		paint.setColor(0xFF22BB7E);
		String changeLabel = "-" + maxLabel;
		StockFormatter.drawTextIfPresent(changeLabel, chartRect.right - paint.measureText(changeLabel),
				chartRect.top + height - 2, paint, canvas);
	}

	/**
	 * K线
	 */
	private void drawKLine(Canvas canvas) {

		// The visible candle range; first equals viewStart and can be negative while a history
		// pull is in progress, until it is clamped below.
		int first = this.getFirstIndex();
		int last = this.getLastIndex();

		int rectHalfKlwidth = klWidth / 2;
		// 上一个时间标签的结束位置
		float labelEndX = -1;
		// Timestamp of the last drawn date label, passed to formatDateSmart for each later label.
		String date = null;
		int cnt = this.entityData.size();
		paint.setTextSize(this.textSize);
		paint.setAntiAlias(true);// 抗锯齿
		// Of the height left after one text row, 6/8 is the candle band and 2/8, less another text
		// row, is the lower panel: height 400 with textHeight 20 gives 285 and 75. This local
		// volHeight hides the field of the same name.
		int textHeight = StockFormatter.textHeightWithPadding(paint);
		int kslineHeight = (this.chartRect.height() - textHeight) * 6 / 8;
		float volHeight = (this.chartRect.height() - textHeight) * 2 / 8 - textHeight;
		// The lower panel rectangle is reused and rebuilt from chartRect on each draw; taps inside
		// it cycle the lower indicator.
		if (this.volRect == null) {
			this.volRect = new Rect();
		}
		this.volRect.left = this.chartRect.left;
		this.volRect.right = this.chartRect.right;
		this.volRect.bottom = this.chartRect.bottom;
		this.volRect.top = this.volRect.bottom - (int) volHeight;
		int maxA = this.getMaxSubMin();
		int tx2 = -1;
		float l5Y2 = -1, l10Y2 = -1, l30Y2 = -1;
		long[] ay5 = null, ay10 = null, ay30 = null;
		int bis5 = -1, bis10 = -1, bis30 = -1;
		// 一般
		if (IndicatorConfig.tradeMode == 0) {
			// Moving-average overlay: three close averages whose periods come from averageParams;
			// the bis values keep each line hidden until its first full window.
			if (this.averageData != null) {
				ay5 = this.averageData.get("5");
				ay10 = this.averageData.get("10");
				ay30 = this.averageData.get("30");
			}
			bis5 = Integer.parseInt(this.averageParams[0]);
			bis10 = Integer.parseInt(this.averageParams[1]);
			bis30 = Integer.parseInt(this.averageParams[2]);
		}
		// 布林带
		else if (IndicatorConfig.tradeMode == 1) {
			// Bollinger overlay: middle, upper and lower bands, all gated by the single period in
			// bollParams[0].
			if (this.bollData != null) {
				ay5 = this.bollData.get("midBoll");
				ay10 = this.bollData.get("upBoll");
				ay30 = this.bollData.get("lowBoll");
			}
			bis5 = Integer.parseInt(this.bollParams[0]);
			bis10 = Integer.parseInt(this.bollParams[0]);
			bis30 = Integer.parseInt(this.bollParams[0]);
		}

		// macd
		int deaX = -1, deaY = -1, diffX = -1, diffY = -1;
		int macdZeroY = 0;
		float macdMax = 0, macdMin = 0;
		float[] macdBars = null, deaLine = null, diffLine = null;
		if (IndicatorConfig.entranceType == 5 && this.macdData != null) {
			deaLine = this.macdData.get("dea");
			diffLine = this.macdData.get("diff");
			macdBars = this.macdData.get("macd");
			float[] range1 = minMaxRange(macdBars, first, last);
			float[] range2 = minMaxRange(deaLine, first, last);
			float[] range3 = minMaxRange(diffLine, first, last);
			float max = range1[0];
			float min = range1[1];
			max = Math.max(max, range2[0]);
			min = Math.min(min, range2[1]);
			max = Math.max(max, range3[0]);
			min = Math.min(min, range3[1]);
			// Example: panel bottom 400, volHeight 75, max 30, min -10 gives zeroY = 325 + 75 * 30
			// / 40 = 381, leaving 56 pixels for positive bars; the else branch measures the same
			// split from the bottom.
			macdMax = Math.abs(max);
			macdMin = Math.abs(min);
			if (macdMax > macdMin) {
				macdZeroY = this.chartRect.bottom - (int) volHeight + (int) (volHeight * macdMax / (macdMax + macdMin));
			} else {
				macdZeroY = this.chartRect.bottom - (int) (volHeight * macdMin / (macdMax + macdMin));
			}
		}
		int rsiX = -1;
		float rsiY6 = -1, rsiY12 = -1, rsiY24 = -1;
		int[] rsiL6 = null, rsiL12 = null, rsiL24 = null;
		if (IndicatorConfig.entranceType == 7 && this.rsiData != null) {
			rsiL6 = this.rsiData.get("rsi6");
			rsiL12 = this.rsiData.get("rsi12");
			rsiL24 = this.rsiData.get("rsi24");
		}
		int kdjX = -1;
		float kdjY6 = -1, kdjY12 = -1, kdjY24 = -1;
		float kdjScale = 1;
		int kdjMax = 0;
		int[] kdjK = null, kdjD = null, kdjJ = null;
		if (IndicatorConfig.entranceType == 6 && this.kdjData != null) {
			kdjK = this.kdjData.get("k");
			kdjD = this.kdjData.get("d");
			kdjJ = this.kdjData.get("j");
			// KDJ scaling: kdjScale is the visible range in indicator points, so the visible
			// maximum maps to the panel top and the minimum to its bottom. With max 8000 and min
			// 2000 (scale 60), a value of 5000 lands halfway down.
			kdjMax = this.maxKdj(first, last);
			kdjScale = (kdjMax - this.minKdj(first, last)) / 100.0F;
			// A flat or empty range leaves scale at zero or below; it falls back to the maximum
			// itself under 100 (at least 1) or the maximum divided by 100.
			if (kdjScale <= 0) {
				if (kdjMax < 100) {
					kdjScale = kdjMax;
					if (kdjScale <= 0) {
						kdjScale = 1;
					}
				} else {
					kdjScale = kdjMax / 100.0F;
				}
			}
		}
		int biasX = -1;
		float biasY6 = -1, biasY12 = -1, biasY24 = -1;
		float biasScale = 1;
		int biasMax = 0;
		int[] biasL6 = null, biasL12 = null, biasL24 = null;
		// BIAS uses the same range scaling and flat-range fallback as KDJ.
		if (IndicatorConfig.entranceType == 8 && this.biasData != null) {
			biasL6 = this.biasData.get("bias6");
			biasL12 = this.biasData.get("bias12");
			biasL24 = this.biasData.get("bias24");
			biasMax = this.maxBias(first, last);
			biasScale = (biasMax - this.minBias(first, last)) / 100.0F;
			if (biasScale <= 0) {
				if (biasMax < 100) {
					biasScale = biasMax;
					if (biasScale <= 0) {
						biasScale = 1;
					}
				} else {
					biasScale = biasMax / 100.0F;
				}
			}
		}
		int cciX = -1;
		float cciY = -1;
		float cciScale = 1;
		int cciMax = 0;
		int[] cciL = null;
		// CCI uses the same range scaling and flat-range fallback, over one series.
		if (IndicatorConfig.entranceType == 9 && this.cciData != null) {
			cciL = this.cciData.get("cci");
			cciMax = this.maxCci(first, last);
			cciScale = (cciMax - this.minCci(first, last)) / 100.0F;
			if (cciScale <= 0) {
				if (cciMax < 100) {
					cciScale = cciMax;
					if (cciScale <= 0) {
						cciScale = 1;
					}
				} else {
					cciScale = cciMax / 100.0F;
				}
			}
		}
		float warnX = -1, warnLastY = -1, signLineX = -1, signLineY = -1;
		float[] indicatorLine = null;
		if (IndicatorConfig.entranceType == 3 && this.warnData != null) {
			indicatorLine = this.warnData.get("warn");
		}
		// Signal data is unpacked from the maps into parallel index lists on each draw, so the
		// loop below can look up a candle's signal by position.
		if (IndicatorConfig.entranceType == 2) {
			if (this.signData != null && this.signData.size() > 0) {
				this.signIndices = new ArrayList<Integer>();
				this.signTypes = new ArrayList<Integer>();
				Set<String> signKey = this.signData.keySet();
				Collection<Integer> signValue = this.signData.values();
				Iterator<String> itKey = signKey.iterator();
				Iterator<Integer> itValue = signValue
						.iterator();
				while (itKey.hasNext()) {
					this.signIndices.add(Integer.parseInt(itKey.next()));
					this.signTypes.add(itValue.next());
				}
			}
			if (this.signValueData != null && this.signValueData.size() > 0) {
				this.signValues = new ArrayList<Float>();
				this.signValueIndices = new ArrayList<Integer>();
				Set<String> signKey = this.signValueData.keySet();
				Collection<Float> signValue = this.signValueData.values();
				Iterator<String> itKey = signKey.iterator();
				Iterator<Float> itValue = signValue.iterator();
				while (itKey.hasNext()) {
					this.signValueIndices.add(Integer.parseInt(itKey.next()));
					this.signValues.add(itValue.next());
				}
			}
		}
		// Candle drawing starts at 0 even while viewStart is negative; the negative offset only
		// moves xOfIndex to the right.
		if (first < 0) {
			first = 0;
		}
		// 循环
		int _range = last - first;
		// 是否需要预留空间
		if (this.entityData.size() > first) {
			topPadding = (int) (this.flagHeight + this.flagHeight / 3f);
		}
		// Only refreshes lastSignIndex; the return value is not used here.
		this.updateLastSignIndex(first, last);
		int kHeight = kslineHeight - (topPadding * 2);
		int kTop = this.chartRect.top + topPadding;
		for (int i = first; i <= last; i++) {
			int tx = this.xOfIndex(i);
			// ty, ty1, ty2 and ty3 are the y positions of high, open, low and close, using the
			// same mapping as yOfIndex.
			int ty =
					kTop + kHeight
							- (int) ((this.entityData.elementAt(i).getHigh()
							- this.getMinPrice()) * kHeight / maxA);
			int ty1 =
					kTop + kHeight
							- (int) ((this
							.entityData.elementAt(i).getOpen() - this
							.getMinPrice()) * kHeight / maxA);
			int ty2 =
					kTop + kHeight
							- (int) ((this.entityData.elementAt(i).getLow() - this
							.getMinPrice()) * kHeight / maxA);
			int ty3 =
					kTop + kHeight
							- (int) ((this.entityData.elementAt(i).getClose()
							- this.getMinPrice()) * kHeight / maxA);
			paint.setStrokeWidth(0);
			// open minus close: negative is a rising candle, positive a falling one, zero a flat
			// one.
			int ma = (int) (this.entityData.elementAt(i).getOpen() - this.entityData.elementAt(i).getClose());
			paint.setStyle(Paint.Style.STROKE);
			// Sign type "2" puts the down flag just below the low; "1" puts the up flag just above
			// the high.
			if (this.showSignMarks) {
				if (this.entityData.elementAt(i).getSignType().equals("2")) {
					float zbY = rectHalfKlwidth / 2 + ty2 + 7;
					canvas.drawBitmap(this.flagDownBitmap, tx - this.flagWidth
							/ 2, zbY, this.paint);
				} else if (this.entityData.elementAt(i).getSignType()
						.equals("1")) {
					float zbY = ty - rectHalfKlwidth / 2 - 7;
					canvas.drawBitmap(this.flagUpBitmap, tx - this.flagWidth
							/ 2, zbY - flagHeight, this.paint);
				}
			}
			int v;
			// 交易红色
			if (ma < 0) {
				// Rising candle: filled body from close down to open (at least one pixel tall),
				// with wicks from high to close and from open to low.
				paint.setColor(0xFFFF4C51);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(
						tx - rectHalfKlwidth + 1,
						ty3,
						tx
								- rectHalfKlwidth
								+ 1
								+ klWidth - 2,
						ty3
								+ (ty1 - ty3 == 0 ? 1 : (ty1 - ty3)),
						paint);
				canvas.drawLine(tx, ty, tx, ty3, paint);
				canvas.drawLine(tx, ty2, tx, ty1, paint);
				v = -1;
			}
			// 交易绿色
			else if (ma > 0) {

				// Falling candle: body from open down to close, drawn as an outline and then
				// filled, with wicks from high to open and from low to close.
				paint.setColor(0xFF22BB7E);
				canvas.drawRect(
						tx - rectHalfKlwidth + 1,
						ty1 + 1,
						tx
								- rectHalfKlwidth
								+ 1
								+ klWidth - 2,
						ty1
								+ (ty3 - ty1 == 0 ? 1 : (ty3 - ty1)),
						paint);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(
						tx - rectHalfKlwidth + 1,
						ty1,
						tx
								- rectHalfKlwidth
								+ 1
								+ klWidth - 2,
						ty1
								+ (ty3 - ty1 == 0 ? 1 : (ty3 - ty1)),
						paint);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawLine(tx, ty, tx, ty1, paint);
				canvas.drawLine(tx, ty2, tx, ty3, paint);
				v = -1;
			}
			// 平盘情况
			else {
				// 与昨收比较
				v =
						(int) (this.entityData.elementAt(i).getClose() - this.entityData.elementAt(i).getPreClose());
				// Flat candle: colored by close against the previous close, drawn as a short tick
				// at the open and a line from high to low; v keeps that sign for the volume bar.
				if (v >= 0) {
					paint.setColor(0xFFFF4C51);
				} else {
					paint.setColor(0xFF22BB7E);
				}
				paint.setStyle(Paint.Style.FILL);
				canvas.drawLine(tx - rectHalfKlwidth + 1,
						ty1 + 1,
						tx + rectHalfKlwidth - 1,
						ty1 + 1,
						paint);
				canvas.drawLine(tx, ty, tx, ty2, paint);
			}
			paint.setStrokeWidth(lineWidth);

			// Overlay lines are drawn only when all three series exist; a segment is drawn only
			// when the previous point has a positive y, so each line starts after its period
			// fills.
			if (ay5 != null && ay10 != null && ay30 != null) {
				float l5 = -1;
				if (i >= bis5 - 1) {
					// With a flat visible range every overlay point is drawn at the middle of the
					// candle band.
					if (this.getMaxPrice() == this.getMinPrice()) {
						l5 = kHeight / 2 + kTop;
					} else {
						l5 =
								kTop
										+ kHeight
										- (float) (ay5[i] - this
										.getMinPrice()) * kHeight / maxA;
					}
				}
				float l10 = -1;
				if (i >= bis10 - 1) {
					if (this.getMaxPrice() == this.getMinPrice()) {
						l10 = kHeight / 2 + kTop;
					} else {
						l10 =
								kTop
										+ kHeight
										- (float) (ay10[i] - this
										.getMinPrice()) * kHeight / maxA;
					}

				}
				float l30 = -1;
				if (i >= bis30 - 1) {
					if (this.getMaxPrice() == this.getMinPrice()) {
						l30 = kHeight / 2 + kTop;
					} else {
						l30 =
								kTop
										+ kHeight
										- (float) (ay30[i] - this
										.getMinPrice()) * kHeight / maxA;
					}

				}
				if (l5Y2 > 0) {
					paint.setColor(ma5Color);
					canvas.drawLine(tx, l5, tx2, l5Y2, paint);
				}
				if (l10Y2 > 0) {
					paint.setColor(ma10Color);
					canvas.drawLine(tx, l10, tx2, l10Y2, paint);
				}
				if (l30Y2 > 0) {
					paint.setColor(ma30Color);
					canvas.drawLine(tx, l30, tx2, l30Y2, paint);
				}
				tx2 = tx;
				l5Y2 = l5;
				l10Y2 = l10;
				l30Y2 = l30;
			}

			paint.setStrokeWidth(lineWidth);
			// The lower panel depends on IndicatorConfig.entranceType: 7 RSI, 6 KDJ, 8 BIAS, 9
			// CCI, 2 signals, 3 warning line, 5 MACD, and any other value volume bars.
			if (IndicatorConfig.entranceType == 7) {
				// rsi计算
				float rsi6 = -1;
				// RSI is stored times 100, so 7000 is drawn 0.7 * volHeight above the panel
				// bottom; the -1 placeholders of the first period stay at -1 and start no segment.
				if (rsiL6 != null && rsiL6[i] >= 0) {
					rsi6 = this.chartRect.bottom - rsiL6[i] / 100.0F * volHeight / 100.0F;
				}
				if (rsiY6 > 0) {
					paint.setColor(subLine1Color);
					canvas.drawLine(tx, rsi6, rsiX, rsiY6, paint);
				}
				float rsi12 = -1;
				if (rsiL12 != null && rsiL12[i] >= 0) {
					rsi12 = this.chartRect.bottom - rsiL12[i] / 100.0F * volHeight / 100.0F;
				}
				if (rsiY12 > 0) {
					paint.setColor(subLine2Color);
					canvas.drawLine(tx, rsi12, rsiX, rsiY12, paint);
				}
				float rsi24 = -1;
				if (rsiL24 != null && rsiL24[i] >= 0) {
					rsi24 = this.chartRect.bottom - rsiL24[i] / 100.0F * volHeight / 100.0F;
				}
				if (rsiY24 > 0) {
					paint.setColor(subLine3Color);
					canvas.drawLine(tx, rsi24, rsiX, rsiY24, paint);
				}
				rsiX = tx;
				rsiY6 = rsi6;
				rsiY12 = rsi12;
				rsiY24 = rsi24;
			} else if (IndicatorConfig.entranceType == 6) {
				// The baseline is chosen so the visible maximum lands on the panel top; see the
				// kdjScale example above.
				float kdjStart = this.chartRect.bottom - volHeight + kdjMax / 100.0F * volHeight / kdjScale;
				float k = -1;
				if (kdjK != null && kdjK[i] >= 0) {
					k = kdjStart - kdjK[i] / 100.0F * volHeight / kdjScale;
				}
				// With no previous point, a two-pixel tick is drawn instead of a segment.
				if (kdjY6 > 0) {
					paint.setColor(subLine1Color);
					canvas.drawLine(tx, k, kdjX, kdjY6, paint);
				} else {
					paint.setColor(subLine1Color);
					canvas.drawLine(tx, k + 2, tx, k + 3, paint);
				}
				float d = -1;
				if (kdjD != null && kdjD[i] >= 0) {
					d = kdjStart - kdjD[i] / 100.0F * volHeight / kdjScale;
				}
				if (kdjY12 > 0) {
					paint.setColor(subLine2Color);
					canvas.drawLine(tx, d, kdjX, kdjY12, paint);
				} else {
					paint.setColor(subLine2Color);
					canvas.drawLine(tx, d + 2, tx, d + 3, paint);
				}
				float j = -1;
				// J is drawn without the ">= 0" test used for K and D, since 3K - 2D can be
				// negative.
				if (kdjJ != null) {
					j = kdjStart - kdjJ[i] / 100.0F * volHeight / kdjScale;
				}
				if (kdjY24 > 0) {
					paint.setColor(subLine3Color);
					canvas.drawLine(tx, j, kdjX, kdjY24, paint);
				} else {
					paint.setColor(subLine3Color);
					canvas.drawLine(tx, j + 2, tx, j + 3, paint);
				}
				kdjY24 = j;
				kdjY12 = d;
				kdjY6 = k;
				kdjX = tx;
			} else if (IndicatorConfig.entranceType == 8) {
				float biasStart = this.chartRect.bottom - volHeight + biasMax / 100.0F * volHeight / biasScale;
				float bias6 = -1;
				if (biasL6 != null) {
					bias6 = biasStart - biasL6[i] / 100.0F * volHeight / biasScale;
				}
				// 不足周期时不连线
				if (i >= Integer.valueOf(this.biasParams[0])) {
					// Each BIAS line is joined only from the index equal to its period onward, one
					// step after its first computed value.
					if (biasY6 > 0) {
						paint.setColor(subLine1Color);
						canvas.drawLine(tx, bias6, biasX, biasY6, paint);
					} else {
						paint.setColor(subLine1Color);
						canvas.drawLine(tx, bias6 + 2, tx, bias6 + 3, paint);
					}
				}

				float bias12 = -1;
				if (biasL12 != null) {
					bias12 = biasStart - biasL12[i] / 100.0F * volHeight / biasScale;
				}
				if (i >= Integer.valueOf(this.biasParams[1])) {
					if (biasY12 > 0) {
						paint.setColor(subLine2Color);
						canvas.drawLine(tx, bias12, biasX, biasY12, paint);
					} else {
						paint.setColor(subLine2Color);
						canvas.drawLine(tx, bias12 + 2, tx, bias12 + 3, paint);
					}
				}

				float bias24 = -1;
				if (biasL24 != null) {
					bias24 = biasStart - biasL24[i] / 100.0F * volHeight / biasScale;
				}
				if (i >= Integer.valueOf(this.biasParams[2])) {
					if (biasY24 > 0) {
						paint.setColor(subLine3Color);
						canvas.drawLine(tx, bias24, biasX, biasY24, paint);
					} else {
						paint.setColor(subLine3Color);
						canvas.drawLine(tx, bias24 + 2, tx, bias24 + 3, paint);
					}
				}
				biasY12 = bias12;
				biasY6 = bias6;
				biasY24 = bias24;
				biasX = tx;
			} else if (IndicatorConfig.entranceType == 9) {
				// Same baseline scheme as KDJ, with cciScale.
				float cciStart = this.chartRect.bottom
						- volHeight
						+ cciMax / 100.0F * volHeight / cciScale;
				float cci = -1;
				// The CCI period gates drawing in the same way as the BIAS periods.
				int cicvalue = Integer.valueOf(this.cciParams[0]);
				if (cciL != null) {
					cci = cciStart - cciL[i] / 100.0F * volHeight / cciScale;
				}
				if (i >= cicvalue) {
					if (cciY > 0) {
						paint.setColor(subLine1Color);
						canvas.drawLine(tx, cci, cciX, cciY, paint);
					} else {
						paint.setColor(subLine1Color);
						canvas.drawLine(tx, cci + 2, tx, cci + 3, paint);
					}
				}
				cciY = cci;
				cciX = tx;
			} else if (IndicatorConfig.entranceType == 2) {

				// The signal panel spans the bottom 90% of the lower panel, split into three equal
				// tiers.
				float conStart = this.chartRect.bottom;

				float conEnd = conStart - 90.0F * volHeight / 100.0F;

				float conApart = conStart - conEnd;
				float conPart = conApart / 3.0F;
				// Signal bars and markers are drawn only after index 124, and only for indices
				// present in signIndices.
				if (this.signData != null && this.signData.size() > 0
						&& i > 124 && this.signIndices.contains(i)) {
					int index = this.signIndices.indexOf(i);
					int keyValue = this.signTypes.get(index).intValue();
					float zbX = tx;
					float zbY = ty - rectHalfKlwidth / 2 - 2;
					int kind;
					// Sign type "1" puts the marker below the low (kind 1, a "_down" drawable);
					// any other type puts it above the high.
					if (this.entityData.elementAt(i).getSignType()
							.equals("1")) {
						zbY = rectHalfKlwidth / 2 + ty2 + 2;
						kind = 1;
					} else {
						kind = 0;
					}
					// Type 0 fills the bottom tier, type 1 the bottom two tiers and type 2 the
					// whole band. The marker bitmap is decoded again for each signal, replacing
					// markerBitmap, while markerWidth and markerHeight keep the constructor's
					// values.
					float rx = xOfIndex(i) - rectHalfKlwidth;
					paint.setStyle(Paint.Style.FILL);
					if (keyValue == 0) {
						this.markerBitmap = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.zhui_red_up);
						if (kind != 0) {
							this.markerBitmap = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.zhui_red_down);
						}
						paint.setColor(getResources().getColor(R.color.C12));
						canvas.drawRect(rx, conEnd + 2.0F * conPart, rx
										+ klWidth,
								conStart, paint);
					} else if (keyValue == 1) {
						this.markerBitmap = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.zhui_yellow_up);
						if (kind != 0) {
							this.markerBitmap = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.zhui_yellow_down);
						}
						paint.setColor(getResources().getColor(R.color.C15));
						canvas.drawRect(rx, conPart + conEnd, rx
										+ klWidth,
								conStart, paint);
					} else if (keyValue == 2) {
						this.markerBitmap = BitmapFactory
								.decodeResource(getResources(),
										R.drawable.zhui_blue_up);
						if (kind != 0) {
							this.markerBitmap = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.zhui_blue_down);
						}
						paint.setColor(getResources().getColor(R.color.C13));
						canvas.drawRect(rx, conEnd, rx
										+ klWidth,
								conStart, paint);
					}
					if (kind != 0) {
						canvas.drawBitmap(this.markerBitmap, zbX
								- this.markerWidth / 2, zbY, this.paint);
					} else {
						canvas.drawBitmap(this.markerBitmap, zbX
										- this.markerWidth / 2,
								zbY - markerHeight, this.paint);
					}
				}
				if (this.signValueData != null && this.signValueData.size() > 0) {
					// A value's height is value * (100 / band height); the point is clamped inside
					// the band and joined to the previous signal-value point, and the first one
					// starts from the band bottom.
					float baseRatio = (float) StringUtils.divide(100.0F,
							conApart, 2);
					if (this.signValueIndices.contains(i)) {
						int index = this.signValueIndices.indexOf(i);
						float valueHeight = this.signValues.get(index).floatValue() * baseRatio;
						float _y = signLineY == -1 ? conStart : signLineY;
						paint.setColor(getResources().getColor(R.color.C3));
						signLineY = conStart - valueHeight;
						if (signLineY > conStart) {
							signLineY = conStart;
						}
						if (signLineY < conEnd) {
							signLineY = conEnd;
						}
						float _x = xOfIndex(i);
						if (_x >= chartRect.left && signLineX >= chartRect.left) {
							canvas.drawLine(_x, signLineY, signLineX, _y, paint);
						}
						signLineX = _x;
					}
				}

			} else if (IndicatorConfig.entranceType == 3) {
				// Warning line: the series is a percent of the lower panel height, with thresholds
				// at 90% (warnTop) and 10% (warnBottom).
				float warnStart = this.chartRect.bottom;
				float warnTop = warnStart - 90.0F * volHeight / 100.0F;
				float warnBottom = warnStart - 10.0F * volHeight / 100.0F;
				float warnY = -1;
				if (indicatorLine != null) {
					warnY = warnStart - indicatorLine[i] * volHeight / 100.0F;
				}
				// Nothing is drawn for the first four candles, though the last point is still
				// recorded.
				if (i > 3) {
					// 绘制线段
					if (warnLastY > 0) {
						paint.setColor(subLine1Color);
						canvas.drawLine(tx, warnY, warnX, warnLastY, paint);
					} else {
						paint.setColor(subLine1Color);
						canvas.drawLine(tx, warnY + 2, tx, warnY + 3, paint);
					}
					// 绘制块颜色值
					paint.setStyle(Paint.Style.FILL);
					// 上方区域：(当前点<=top)||(上一点>top且当前点>top)，且有上一点坐标
					if (((warnY <= warnTop) || (warnTop > warnLastY && warnY > warnTop))
							&& (warnLastY > 0) && (warnX > 0)) {
						// Segments that reach or cross above warnTop fill the area between the
						// line and warnTop in the falling-candle color; at a crossing, the end
						// outside the threshold is moved onto warnTop.
						paint.setColor(0xFF22BB7E);
						float pathX = tx;
						float pathY;
						// warnX and warnLastY are changed only for this polygon; they are
						// overwritten with the current point after the fill.
						if (warnLastY > warnTop) {
							warnX = warnX + 1;
							warnLastY = warnLastY - (warnLastY - warnTop);
							pathY = warnY;
						} else if (warnTop > warnLastY && warnY > warnTop) {
							pathY = warnY - (warnY - warnTop);
							pathX = tx - 1;
						} else {
							pathY = warnY;
						}
						Path drawPath = new Path();
						drawPath.moveTo(warnX, warnLastY);
						drawPath.lineTo(pathX, pathY);
						drawPath.lineTo(pathX, warnTop);
						drawPath.lineTo(warnX, warnTop);
						drawPath.close();
						canvas.drawPath(drawPath, paint);
					} else {
						// 下方区域
						if (((warnBottom < warnY)
								|| (warnBottom < warnLastY && warnY < warnBottom))
								&& (warnLastY > 0) && (warnX > 0)) {
							// The mirror case fills below warnBottom in the rising-candle color.
							paint.setColor(0xFFFF4C51);
							Path drawPath = new Path();
							float pathX = tx;
							float pathY;
							if (warnLastY < warnBottom) {
								warnX = warnX + 1;
								warnLastY = warnLastY + (warnBottom - warnLastY);
								pathY = warnY;
							} else if (warnBottom < warnLastY && warnY < warnBottom) {
								pathX = tx - 1;
								pathY = warnBottom - warnY + warnY;
							} else {
								pathY = warnY;
							}
							drawPath.moveTo(warnX, warnLastY);
							drawPath.lineTo(pathX, pathY);
							drawPath.lineTo(pathX, warnBottom);
							drawPath.lineTo(warnX, warnBottom);
							drawPath.close();
							canvas.drawPath(drawPath, paint);
						}
					}
				}
				warnX = tx;
				warnLastY = warnY;

			} else if (IndicatorConfig.entranceType == 5) {
				// MACD bars grow from the zero line by macd * volHeight / (max + min), colored by
				// the rounded bar's sign; dea and diff use the same scale.
				paint.setColor(StockFormatter.colorBySignValue(Math
						.round(macdBars[i])));
				canvas.drawLine(tx, macdZeroY, tx,
						macdZeroY - (int) (macdBars[i] * volHeight / (macdMax + macdMin)), paint);
				int adea = macdZeroY - (int) (deaLine[i] * volHeight / (macdMax + macdMin));
				if (deaY > 0) {
					paint.setColor(subLine2Color);
					canvas.drawLine(tx, adea, deaX, deaY, paint);
				}
				int adif = macdZeroY - (int) (diffLine[i] * volHeight / (macdMax + macdMin));
				if (diffY > 0) {
					paint.setColor(subLine1Color);
					canvas.drawLine(tx, adif, diffX, diffY, paint);
				}
				deaY = adea;
				deaX = tx;
				diffX = tx;
				diffY = adif;
			} else {
				// Default volume bars scale vol against the visible peak; colors follow the candle
				// direction, and flat candles use v from the previous-close comparison.
				long max2 = this.getVoltotalMaxPrice();
				if (max2 <= 0) {
					max2 = 0;
				}
				if (max2 > 0) {
					int tv =
							chartRect.bottom - (int) (this.entityData.elementAt(i)
									.getVol() * volHeight / max2);
					paint.setStrokeWidth(0);
					if (ma > 0) {
						paint.setColor(0xFF22BB7E);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(
								tx - rectHalfKlwidth,
								tv,
								tx
										- rectHalfKlwidth
										+ 1
										+ klWidth - 2,
								this.chartRect.bottom,
								paint);
					} else if (ma < 0) {
						paint.setColor(0xFFFF4C51);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRect(
								tx - rectHalfKlwidth + 1,
								tv + 1,
								tx
										- rectHalfKlwidth
										+ 1
										+ klWidth - 3,
								this.chartRect.bottom,
								paint);
					} else {
						if (v >= 0) {
							paint.setColor(0xFFFF4C51);
							paint.setStyle(Paint.Style.FILL);
						} else {
							paint.setColor(0xFF22BB7E);
							paint.setStyle(Paint.Style.FILL);
						}
						canvas.drawRect(
								tx - rectHalfKlwidth + 1,
								tv,
								tx
										- rectHalfKlwidth
										+ 1
										+ klWidth - 2,
								this.chartRect.bottom,
								paint);
					}
				}
			}
			// Date labels sit at first, the three quarter points and last: first 0 and last 80
			// give 0, 20, 40, 60 and 80; middle positions also get a dashed separator in the
			// candle band.
			if (i == first
					|| i == _range / 4 + first
					|| i == _range / 2 + first
					|| i == _range * 3 / 4 + first || i == last) {
				boolean middle = i != first && i != last;
				// 数据不足 20 条时不绘制中间的分隔线和时间
				if (!middle || cnt >= 20) {
					// With fewer than 20 candles only the first position gets a label, with no
					// separators.
					if (middle) {
						this.drawDashLine(tx - 1,
								this.chartRect.top,
								tx - 1,
								this.chartRect.top + kslineHeight,
								canvas);
					}
					if ((i != last || cnt >= 20)) {
						paint.setStrokeWidth(0);
						paint.setColor(this.textColor);
						paint.setStyle(Paint.Style.FILL);

						float xx2;
						int yy2 =
								this.chartRect.top
										+ kslineHeight
										+ StockFormatter.textHeightWithPadding(paint) - 5;
						// 时间
						String tmpDate2 =
								StockFormatter.formatDateSmart(this.entityData.elementAt(i).getTimestamp(),
										StockFormatter.periodType(
												this.klDescription), "/", date);
						if (i == first) {
							xx2 = this.chartRect.left;
						} else if (i == last) {
							xx2 = this.chartRect.right - paint.measureText(tmpDate2);
						} else {
							xx2 = tx - 1 - paint.measureText(tmpDate2) / 2;
						}
						// A label is skipped when it would start before the end of the previous
						// one, so labels never overlap.
						if (xx2 > labelEndX) {
							StockFormatter.drawTextIfPresent(tmpDate2, xx2, yy2, paint, canvas);
							date = this.entityData.elementAt(i).getTimestamp();
							labelEndX = xx2 + paint.measureText(tmpDate2);
						}
					}
				}
			}

		}
		/*
		 * 加载提示文字
		 */
		if (horizontalMode) {
			// A negative viewStart shows a hint to the left of the first candle: loadingText while
			// isPullLoading is false and loadDataText while it is true.
			if (viewStart < 0) {
				if (!this.isPullLoading) {
					canvas.drawText(
							this.loadingText,
							xOfIndex(first)
									- this.paint.measureText(this.loadingText),
							this.chartRect.top + kslineHeight / 2,
							this.paint);
				} else {
					canvas.drawText(
							this.loadDataText,
							xOfIndex(first)
									- this.paint.measureText(this.loadDataText),
							this.chartRect.top + kslineHeight / 2,
							this.paint);
				}
			}

			// 遮罩
			paint.setStyle(Paint.Style.FILL);
			// The white fill covers candles scrolled under the price axis, so the max and min
			// labels drawn next stay readable.
			paint.setColor(0xFFFFFFFF);
			canvas.drawRect(priceAxisRect, paint);
		}
		/*
		 * 最大、最小值
		 */
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);

		// The labels show the visible range used for scaling, which includes overlay values.
		long maxPrice = getMaxPrice();
		long minPrice = getMinPrice();
		int fontHeight = StockFormatter.fontHeight(
				paint.getFontMetrics());

		paint.setColor(textColor);
		String s0 =
				StockFormatter.formatScaledDecimal(maxPrice,
						entityData.getPoint());
		StockFormatter.drawTextIfPresent(
				s0,
				this.labelLeft(this.priceAxisRect, s0),
				fontHeight + this.chartRect.top - 6, paint, canvas);
		paint.setColor(textColor);
		String s1 =
				StockFormatter.formatScaledDecimal(minPrice,
						entityData.getPoint());
		StockFormatter.drawTextIfPresent(
				s1,
				this.labelLeft(this.priceAxisRect, s1),
				this.chartRect.top + kslineHeight, paint, canvas);

	}

	// 重画十字光标线
	public void refreshIndexLine() {
		// Hidden crosshair: clear it and show indicator and element values for indexPosi. Shown
		// crosshair: place it at the selected candle's x and close y and push the element's
		// values.
		if (entityData == null || entityData.size() == 0) {
			return;
		}
		if (!drawIndexLine) {
			quoteIndexLine.drawCrosshair(-1, -1);
			quoteIndexLine.drawIndicators(getMainIndicatorMap(),
					getSubIndicatorMap(), indexPosi, drawType, entityData);
			quoteIndexLine.drawEntities(entityData, indexPosi, drawType);
		} else if (getIndexPosi() >= 0) {
			int textHeight = StockFormatter.textHeightWithPadding(paint);
			int x = xOfIndex(getIndexPosi());
			int y = yOfIndex(getIndexPosi(), textHeight);
			quoteIndexLine.drawCrosshair(x, y);
			quoteIndexLine.drawElement(entityData.elementAt(indexPosi),
					drawType, entityData);
			quoteIndexLine.drawEntities(entityData, indexPosi, drawType);
			quoteIndexLine.drawIndicators(getMainIndicatorMap(),
					getSubIndicatorMap(), indexPosi, drawType, entityData);
		}
	}

	/**
	 * 获取此坐标下对应的 详细索引
	 *
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	public int indexAt(int x, int y) {
		// Returns -1 when there is no data or the point lies outside chartRect.
		return entityData != null && chartRect.contains(x, y)
				? indexAtX(x) : -1;
	}

	/**
	 * 区域判断
	 *
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	public int zoneAt(int x, int y) {
		// Candlestick mode: 0 for the candle band, 1 for the lower panel and -1 for the gap or
		// outside; the split uses a fixed 25-pixel text row. Height 425 gives a 300-pixel candle
		// band and a 100-pixel panel. Other modes return 0 anywhere inside chartRect.
		int result = -1;
		if (this.drawType == 1) {
			if (chartRect.contains(x, y)) {
				if ((chartRect.top < y) && (y < chartRect.top + ((this.chartRect.height() - 25) * 6 / 8))) {
					result = 0;
				} else if ((chartRect.bottom > y) && (y > (chartRect.bottom - ((this.chartRect.height() - 25) * 2 / 8)))) {
					result = 1;
				}
			}
		} else {
			if (chartRect.contains(x, y)) {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * 获取此坐标下对应的 X 详细索引
	 *
	 * @param x 横坐标
	 */
	private int indexAtX(int x) {
		// Intraday types scale x by capability slots: left 0, width 480, capability 240 and x 100
		// give 50. Candlesticks count whole slots from the first half slot: klWidth 10, x = left +
		// 25 gives 2 + viewStart. Types 20 and 50 use capability + 1 slots, and other types return
		// -1.
		int index = -1;
		switch (this.drawType) {
			case 0:
			case 18:
			case 19:
			case 21:
			case 22:
			case 23:
				index = (x - chartRect.left) * entityData.capability() / chartRect.width();
				break;
			case 1:
				index = (x - chartRect.left - (klWidth / 2)) / klWidth + viewStart;
				break;
			case 20:
			case 50:
				index = (x - chartRect.left) * (entityData.capability() + 1) / chartRect.width();
				break;
			default:
				break;
		}
		return index;
	}


	/**
	 * Inverse of indexAtX: a candle's x is the middle of its slot (viewStart + 2 with klWidth 10
	 * gives left + 25); other types spread capability slots across the width, with capability at
	 * least 1.
	 */
	private int xOfIndex(int i) {
		int x;
		if (this.drawType == 1) {
			x =
					chartRect.left
							+ (i - viewStart) * klWidth
							+ klWidth / 2;
		} else {
			int capability = this.entityData.capability();
			capability = capability > 0 ? capability : 1;
			x =
					chartRect.left
							+ chartRect.width()
							* i / capability;
		}
		return x;
	}

	/**
	 * Close y for the crosshair: non-fund markets use the candle band height (6/8 after removing a
	 * text row) with topPadding, fund types use the full chartRect height.
	 */
	private int yOfIndex(int i, int height) {
		int maxA = this.getMaxSubMin();
		int ch = this.chartRect.height();
		ch =
				!StockMarketUtil.isFundType(this.entityData.stockMarkt()) ?
						((this.chartRect.height()
								- height) * 6 / 8)
						: ch;
		return
				(ch - topPadding * 2)
						+ (this.chartRect.top + topPadding)
						- (int)
						((this.entityData.elementAt(i).getClose() - this
								.getMinPrice())
								* (ch - topPadding * 2)
								/ maxA);
	}

	/**
	 * 切换数据
	 *
	 * @param datas   分时数据
	 * @param animate 为 false 时重置K线宽度和可见区间
	 */
	public void setData(IEntityData datas, boolean animate) {
		// Null data is ignored. In candlestick mode every cached indicator map is dropped and the
		// selected ones rebuilt from the new data before the viewport is recomputed; other modes
		// only move indexPosi and push values to the overlay.
		if (datas == null) {
			return;
		}
		this.entityData = datas;
		if (drawType == 1) {
			if (averageData != null) {
				averageData.clear();
				averageData = null;
			}
			if (bollData != null) {
				bollData.clear();
				bollData = null;
			}
			// 一般的移动均线
			if (IndicatorConfig.tradeMode == 0) {
				// The parameter arrays must be assigned before the getters parse them.
				averageParams =
						IndicatorConfig.defaultPeriodParams.get(0);
				averageData = this.getInitAverageData();
			}
			// 布林线
			else if (IndicatorConfig.tradeMode == 1) {
				bollParams =
						IndicatorConfig.defaultPeriodParams.get(1);
				bollData = this.getBollData();
			}
			if (macdData != null) {
				macdData.clear();
				macdData = null;
			}
			if (IndicatorConfig.entranceType == 5) {
				macdParams =
						IndicatorConfig.defaultPeriodParams.get(5);
				macdData = this.getInitMacdData();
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
			warnData = null;
			signData = null;
			signValueData = null;
			if (IndicatorConfig.entranceType == 7) {
				rsiParams =
						IndicatorConfig.defaultPeriodParams
								.get(7);
				rsiData = this.getRSIData();
			} else if (IndicatorConfig.entranceType == 6) {
				kdjParams =
						IndicatorConfig.defaultPeriodParams
								.get(6);
				kdjData =
						this.getKdjData(Integer.parseInt(this.kdjParams[0]));
			} else if (IndicatorConfig.entranceType == 8) {
				biasParams =
						IndicatorConfig.defaultPeriodParams.get(8);
				biasData = this.getBias();
			} else if (IndicatorConfig.entranceType == 9) {
				cciParams =
						IndicatorConfig.defaultPeriodParams
								.get(9);
				cciData =
						this.getCciData(Integer.parseInt(this.cciParams[0]));
			}
			// 预警
			else if (IndicatorConfig.entranceType == 3) {
				warnData =
						IndicatorCalculator.buildIndicatorSeries(
								entityData);
			}
			// 买卖信号
			else if (IndicatorConfig.entranceType == 2) {
				signData =
						SignalCalculator.calculateSignals(
								entityData);
				// Read after calculateSignals, from the static field that call fills.
				signValueData = SignalCalculator.indexValues;
			}
			// With animate false, or when no paging rule applies, candle width and viewport go
			// back to their defaults.
			if (!animate) {
				klWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
				widthState = 0;
				this.resetViewport();
			} else {
				int cnt = this.entityData.size();
				int scale = cnt / this.entityData.capability();
				int scale2 = cnt % this.entityData.capability();
				// 只显示一页
				if (horizontalMode && scale > 0 && cnt > this.entityData.capability()) {
					if (scale2 == 0) {
						viewStart = cnt - (scale - 1) * this.entityData.capability();
					} else {
						viewStart = cnt - (scale) * this.entityData.capability();
					}
					viewStart = viewStart < 0 ? 0 : viewStart;
					this.updateViewRange();
				} else if (StockFormatter.flagF && scale2 == 0) {
					viewStart = 0;
					this.updateViewRange();
				} else {
					klWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
					widthState = 0;
					this.resetViewport();
				}
			}
		} else {
			//十字光标是否消失
			if (!drawIndexLine) {
				// Without a crosshair, intraday selection follows the newest point.
				indexPosi = this.entityData.size() - 1;
			}
			quoteIndexLine.drawEntities(entityData, indexPosi, drawType);


		}
		// Recomputed on every setData, so the average-line precision always matches the current
		// market.
		isSpecialMarket = StockMarketUtil.isFundHkOrConvertibleType(this.entityData.stockMarkt());
	}

	/**
	 * 切换选中主图指标类型
	 *
	 * @param mainType 0 均线、1 布林线
	 */
	public void setDrawMainTarget(int mainType) {

		// 设置移动均线参数
		if (mainType == 0) {
			// Builds the overlay data only if it is missing; it does not set
			// IndicatorConfig.tradeMode, which getMainIndicatorMap and updateViewRange read, so
			// the caller sets that. resetViewport then rescales the visible range to include the
			// overlay.
			if (averageData == null) {
				averageParams = IndicatorConfig.defaultPeriodParams.get(0);
				averageData = getInitAverageData();
			}
		}
		// 设置布林线参数
		else if (mainType == 1) {
			if (bollData == null) {
				bollParams = IndicatorConfig.defaultPeriodParams.get(1);
				bollData = getBollData();
			}
		}
		this.resetViewport();
		quoteIndexLine.drawIndicators(getMainIndicatorMap(),
				getSubIndicatorMap(), indexPosi, this.drawType, entityData);
		invalidate();
	}

	/**
	 * Moves to the next lower indicator. Simple A-share markets cycle 2, 3, 4, 5, 6, 7 and back to
	 * 2; other markets skip 2 and 3 and cycle 4 to 7. Types 8 and 9 are never reached this way.
	 */
	public void switchDrawTarget() {
		int newDrawType = IndicatorConfig.entranceType + 1;
		if (!StockMarketUtil.isSimpleAShare(this.entityData.stockMarkt())) {
			if (newDrawType == 3) {
				newDrawType++;
			} else if (newDrawType == 2) {
				newDrawType = 4;
			}
		}
		// 循环
		if (newDrawType > 7) {
			if (!StockMarketUtil.isSimpleAShare(this.entityData.stockMarkt())) {
				newDrawType = 4;
			} else {
				newDrawType = 2;
			}
		}
		setDrawTarget(newDrawType);
		if (norsaTraEvent != null) {
			// The listener receives the new type minus 2.
			norsaTraEvent.onLoadStart(newDrawType - 2);
		}
	}

	/**
	 * 设置副图指标类型
	 *
	 * @param targetType 指标类型
	 */
	public void setDrawTarget(int targetType) {
		// The global is set first, so getSubIndicatorMap and the next draw see the new type;
		// missing data for it is then computed.
		IndicatorConfig.entranceType = targetType;
		// 预警
		if (targetType == 3) {
			if (warnData == null) {
				warnData =
						IndicatorCalculator.buildIndicatorSeries(entityData);
			}
		} else if (targetType == 2) {
			if (signData == null) {
				signData =
						SignalCalculator.calculateSignals(entityData);
			}
			if (signValueData == null) {
				signValueData = SignalCalculator.indexValues;
			}
		}
		// rsi初始化参数
		else if (targetType == 7) {
			if (rsiData == null) {
				rsiParams =
						IndicatorConfig.defaultPeriodParams.get(7);
				rsiData = this.getRSIData();
			}
		}
		// kdj初始化参数
		else if (targetType == 6) {
			if (kdjData == null) {
				kdjParams =
						IndicatorConfig.defaultPeriodParams.get(6);
				kdjData =
						this.getKdjData(Integer.parseInt(this.kdjParams[0]));
			}
		}
		// bias初始化参数
		else if (targetType == 8) {
			if (biasData == null) {
				biasParams =
						IndicatorConfig.defaultPeriodParams.get(8);
				biasData = this.getBias();
			}
		}
		// cci初始化参数
		else if (targetType == 9) {
			if (cciData == null) {
				cciParams =
						IndicatorConfig.defaultPeriodParams.get(9);
				cciData =
						this.getCciData(Integer.parseInt(this.cciParams[0]));
			}
		} else if (targetType == 5) {
			// macd初始化参数
			if (macdData == null) {
				macdParams =
						IndicatorConfig.defaultPeriodParams.get(5);
				macdData = this.getInitMacdData();
			}
		}
		// 重绘线条函数
		this.invalidate();
		// After the redraw request, posts a Placeholder event, pushes indicator values to the
		// overlay and logs an analytics event.
		EventBus.getDefault().post(new Placeholder());
		quoteIndexLine.drawIndicators(getMainIndicatorMap(),
				getSubIndicatorMap(), indexPosi, this.drawType, entityData);
		// 副图指标类型切换
		TCAgent.onEvent(activity,
				"click_market_target");
	}

	// 可见最大、最小值重置
	private void resetViewport() {
		// Shows the newest candles: width 600 and klWidth 10 give 60 visible; with 200 elements
		// viewStart is 140, and indexPosi is pulled into the window if it falls before it.
		if (!drawIndexLine) {
			indexPosi = this.entityData.size() - 1;
		}
		if (indexPosi < 0) {
			indexPosi = 0;
		}
		int last = this.entityData.size() - 1;
		visibleCount = chartRect.width() / klWidth;
		if (last - indexPosi >= visibleCount) {
			indexPosi = last - visibleCount + 1;
		}
		viewStart = last - visibleCount + 1;
		if (viewStart < 0) {
			viewStart = 0;
		}
		this.updateViewRange();
	}

	public int getIndexPosi() {
		return indexPosi;
	}

	public void setIndexPosi(int ip) {
		this.indexPosi = ip;
	}

	public boolean isDrawIndexLine() {
		return drawIndexLine;
	}

	/**
	 * Hiding the crosshair moves the selection to the last visible candle in candlestick mode, or
	 * the last element otherwise, before the overlay is refreshed.
	 */
	public void setDrawIndexLine(boolean draw) {
		this.drawIndexLine = draw;
		if (!this.drawIndexLine) {
			if (this.entityData != null && this.entityData.size() >= 1) {
				if (this.drawType == 1) {
					indexPosi = this.getLastIndex();
				} else {
					indexPosi = this.entityData.size() - 1;
				}
			}
		}
		this.refreshIndexLine();
	}

	/**
	 * Clamps x into the data, then selects it. In candlestick mode a target beyond either window
	 * edge pages by half a window: visibleCount 60, viewStart 100 and x 165 give viewStart 130,
	 * capped at size - visibleCount.
	 */
	public void selectIndex(int x) {
		// 防错校验
		if (this.entityData == null) {
			return;
		}
		if (x > this.entityData.size() - 1) {
			x = this.entityData.size() - 1;
		} else if (x < 0) {
			x = 0;
		}
		if (x == indexPosi) {
			this.setDrawIndexLine(true);
		} else {
			if (this.drawType == 1) {
				if (x - visibleCount + 1 > viewStart) {
					viewStart += visibleCount / 2;
					if (viewStart > this.entityData.size() - visibleCount) {
						viewStart = this.entityData.size() - visibleCount;
					}
					this.updateViewRange();
				} else if (x < viewStart) {
					viewStart -= visibleCount / 2;
					if (viewStart < 0) {
						viewStart = 0;
					}
					this.updateViewRange();
				}
				indexPosi = x;
			} else {
				// Intraday selection moves only when the target element has a non-null timestamp.
				if (!(this.entityData.elementAt(x).getTimestamp() == null)) {
					if (!(this.entityData.elementAt(x) == null)) {
						indexPosi = x;
					}
				}
			}
			this.setDrawIndexLine(true);
		}
	}

	/**
	 * 主图指标map
	 */
	private Map<String, ?> getMainIndicatorMap() {
		// Overlay map for the current tradeMode, or null for any mode other than 0 and 1.
		return IndicatorConfig.tradeMode == 0 ? averageData : IndicatorConfig.tradeMode == 1 ? bollData : null;
	}

	/**
	 * 设置K线拉取历史数据状态
	 *
	 * @param flag boolean
	 */
	public void setPullKLine(boolean flag) {
		// Only acts in horizontal mode. On release, when the gap left of the first candle is wider
		// than the hint text and viewStart is negative, it moves three candles back, asks the
		// activity for history and notifies quoteKLine; otherwise it snaps viewStart back to 0.
		if (entityData == null) {
			return;
		}
		if(!horizontalMode){
			return;
		}
		isPullLoading = flag;
		if (!flag) {
			int min = this.xOfIndex(0);
			if (min - chartRect.left > paint
					.measureText(this.loadDataText)) {
				// 请求更多数据
				if (viewStart < 0) {
					viewStart += 3;
					updateViewRange();
					if (activity instanceof SystemBasicImageActivity) {
						((SystemBasicImageActivity) activity).requestHistoryData();
					}
					if (quoteKLine != null) {
						quoteKLine.onRefresh();
					}
					invalidate();
				}

			} else {
				if (viewStart < 0) {
					viewStart = 0;
					updateViewRange();
				}
			}
		}
	}

	/**
	 * Candlestick drag without a crosshair: the finger offset is turned into whole slots. With
	 * klWidth 10, moving from x 100 to 135 gives step 3 and viewStart falls by 3, showing older
	 * candles; later moves apply only the change in step. With the crosshair shown, the drag moves
	 * the selection instead.
	 */
	public void onScroll2(int x1, int y1, int x2, int y2) {

		if (this.drawType == 1 && !isDrawIndexLine()) {

			if (touchDownX != x1) {
				touchDownX = x1;
				dragStep = 0;
			}
			int step = (x2 - x1) / klWidth;
			if (step != dragStep) {
				int scroll = step - dragStep;
				viewStart -= scroll;
				dragStep = step;
				// The right bound keeps the newest candle at the right edge; viewStart goes below
				// zero only while a pull is in progress.
				if (viewStart > this.entityData.size() - visibleCount) {
					viewStart = this.entityData.size() - visibleCount;
				}
				if (viewStart < 0 && !isPullLoading) {
					viewStart = 0;
				}
				this.updateViewRange();
				if (this.entityData != null && this.entityData.size() >= 1) {
					indexPosi = this.entityData.size() - 1;
				}
				invalidate();
			}

		} else if (isDrawIndexLine()) {
			int x = this.indexAt(x2, y2);
			if (x > -1) {

				this.selectIndex(x);
			}
		}
	}

	public void setQuoteKLine(RefreshCallback quoteKLine) {
		this.quoteKLine = quoteKLine;
	}

	/**
	 * @param priceAxisRect
	 * @param topRect
	 * @param chartRect
	 * @param timeAxisRect
	 */
	public void setChartRects(Rect priceAxisRect, Rect topRect, Rect chartRect,
			Rect timeAxisRect) {
		// Rectangles are kept by reference, not copied. Heights come from the 6:2 split after one
		// text row: height 400 with textHeight 20 gives priceHeight 285 and volHeight 95.
		this.topRect = topRect;
		this.priceAxisRect = priceAxisRect;
		this.chartRect = chartRect;
		this.timeAxisRect = timeAxisRect;
		paint.setTextSize(this.textSize);
		textHeight = StockFormatter.textHeightWithPadding(paint);
		priceHeight = (this.chartRect.height() - textHeight) * 6 / 8;
		volHeight = (this.chartRect.height() - textHeight) * 2 / 8;
		priceTextOffset =
				StockFormatter
						.fontHeight(paint.getFontMetrics());
		// Builds the shared gradient paint if none exists yet, now that chartRect is known.
		this.rtPaint = this.getRTLinearPaint();
	}

	/**
	 * @return the drawType
	 */
	public int getDrawType() {
		return drawType;
	}

	/**
	 * @param drawType the drawType to set
	 */
	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	/** Set while the quote screen's guide animation runs; the screen redraws the chart on each tick. */
	private boolean animating;

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public void setIsShowAverageLine(boolean show) {
		this.showAverageLine = show;
	}

	/**
	 * One pinch step: the new width must stay within the min and max dimensions. If every element
	 * would then fit in the width the change is undone; otherwise the window is recentered on
	 * indexPosi. Width 600 with klWidth 12 gives 50 visible, so indexPosi 180 gives viewStart 156.
	 */
	public void zoom(int delta) {
		if (this.entityData != null && drawType == 1
				&& klWidth + klStep * delta >= this.minKlWidth
				&& klWidth + klStep * delta <= this.maxKlWidth) {
			if (klWidth + klStep * delta == this.minKlWidth) {
				widthState = 1;
			} else if (klWidth + klStep * delta == this.maxKlWidth) {
				widthState = 2;
			} else {
				widthState = 0;
			}
			klWidth += klStep * delta;
			if (this.entityData.size() * klWidth <= chartRect.width()) {
				klWidth -= klStep * delta;
			} else {
				visibleCount = chartRect.width() / klWidth;
				viewStart =
						indexPosi - visibleCount / 2 + 1;
				if (viewStart > this.entityData.size() - visibleCount) {
					viewStart = this.entityData.size() - visibleCount;
				}
				if (viewStart < 0) {
					viewStart = 0;
				}
				this.updateViewRange();
				this.invalidate();
			}
		}
	}

	/**
	 * Returns the cached map when present; otherwise averages the closes over the three periods in
	 * averageParams, each with -1 until its first full window.
	 */
	private Map<String, long[]> getInitAverageData() {
		if (this.entityData == null || this.entityData.size() == 0) {
			return null;
		}
		if (averageData != null) {
			return averageData;
		}
		int len = this.entityData.size();
		long[] array1 = new long[len];
		for (int i = 0; i < len; i++) {
			array1[i] = this.entityData.elementAt(i).getClose();
		}
		Map<String, long[]> _averageData = new HashMap<String, long[]>();
		_averageData.put("5",
				this.movingAverageLong(array1,
						Integer.parseInt(this.averageParams[0])));
		_averageData.put("10",
				this.movingAverageLong(array1,
						Integer.parseInt(this.averageParams[1])));
		_averageData.put("30",
				this.movingAverageLong(array1,
						Integer.parseInt(this.averageParams[2])));
		return _averageData;
	}

	/**
	 * @return the bollData
	 */
	private Map<String, long[]> getBollData() {
		// Bollinger bands: standard deviation over paramZ closes, measured against the paramZ
		// average. The middle band is the average over paramZ - 1 closes, and the bands are middle
		// plus or minus round(paramK * deviation), with -1 before index paramZ - 1.
		if (this.entityData == null || this.entityData.size() == 0) {
			return null;
		}
		if (bollData != null) {
			return bollData;
		}
		int len = this.entityData.size();
		long[] array1 = new long[len];
		for (int i = 0; i < len; i++) {
			array1[i] = this.entityData.elementAt(i).getClose();
		}
		Map<String, long[]> _averageData = new HashMap<String, long[]>();
		// 参数
		int paramZ = Integer.parseInt(this.bollParams[0]);
		int paramK = Integer.parseInt(this.bollParams[1]);
		double[] md =
				this.calcStdDev(array1, this.movingAverageLong(
						array1, paramZ), paramZ);
		// 中轨
		long[] mid = this.movingAverageLong(array1, paramZ - 1);
		// 上、下轨
		long[] mainUp = new long[md.length];
		long[] mainDown = new long[md.length];
		for (int index = 0; index < md.length; index++) {
			if (index < (paramZ - 1)) {
				mainUp[index] = -1;
				mainDown[index] = -1;
			} else {
				mainUp[index] =
						mid[index]
								+ Math.round(paramK * md[index]);
				mainDown[index] =
						mid[index]
								- Math.round(paramK * md[index]);
			}
		}
		// 均线
		_averageData.put("midBoll", mid);
		// 上轨
		_averageData.put("upBoll", mainUp);
		// 下轨
		_averageData.put("lowBoll", mainDown);
		return _averageData;
	}

	/**
	 * 标准差
	 *
	 * @param datas
	 * @param avg
	 * @param paramz
	 * @return
	 */
	private double[] calcStdDev(long[] datas, long[] avg, int paramz) {
		// Population standard deviation of each window against that index's average: closes 10,
		// 12, 14 with average 12 give sqrt(8 / 3), about 1.63; -1 before the first full window.
		double[] result = new double[datas.length];
		for (int a = 0; a < result.length; a++) {
			if (a < (paramz - 1)) {
				result[a] = -1;
			} else {
				double _sum = 0;
				for (int b = a; b >= (a - paramz + 1); b--) {
					_sum += Math.pow(datas[b] - avg[a], 2);
				}
				result[a] = Math.sqrt(_sum / paramz);
			}
		}
		return result;
	}

	/**
	 * Simple moving average with -1 before the first full window: 10, 12, 14 over 3 gives 12 at
	 * index 2.
	 */
	private double[] movingAverage(double[] datas, int countDay) {
		double[] result = new double[datas.length];
		for (int a = 0; a < datas.length; a++) {
			if (a < (countDay - 1)) {
				result[a] = -1;
			} else {
				double _sum = 0;
				for (int b = a - countDay + 1; b <= a; b++) {
					_sum += datas[b];
				}
				_sum /= countDay;
				result[a] = _sum;
			}
		}
		return result;
	}

	/**
	 * Mean absolute deviation of each window from the moving average at its last index, the D term
	 * of CCI; -1 before the first full window.
	 */
	private double[] calcAvgDeviation(double[] datas, double[] MA, int paramN) {
		double[] differ = new double[datas.length];
		for (int row = 0; row < datas.length; row++) {
			double aveHL = 0, cicHL = MA[row];
			if (row < paramN - 1) {
				differ[row] = -1;
			} else {
				for (int falg = row - paramN + 1; falg <= row; falg++) {
					aveHL += Math.abs(datas[falg] - cicHL);
				}
				aveHL /= paramN;
				differ[row] = aveHL;
			}
		}
		return differ;
	}

	/**
	 * Same simple moving average as movingAverage, over long values and rounded to the nearest
	 * long.
	 */
	private long[] movingAverageLong(long[] datas, int countDay) {
		long[] result = new long[datas.length];
		for (int a = 0; a < datas.length; a++) {
			if (a < (countDay - 1)) {
				result[a] = -1;
			} else {
				double _sum = 0;
				for (int b = a - countDay + 1; b <= a; b++) {
					_sum += datas[b];
				}
				_sum /= countDay;
				result[a] = Math.round(_sum);
			}
		}
		return result;
	}

	/**
	 * MACD from two exponential averages of close seeded with the first close, using weights 2 /
	 * (period + 1) (0.1538 for 12): diff is short minus long, dea is an exponential average of
	 * diff with the third parameter, and the bar is 2 * (diff - dea).
	 */
	private Map<String, float[]> getInitMacdData() {
		if (this.entityData == null || this.entityData.size() == 0) {
			return null;
		}
		if (macdData != null) {
			return macdData;
		}
		long[] array1 = new long[this.entityData.size()];
		for (int i = 0; i < this.entityData.size(); i++) {
			array1[i] = this.entityData.elementAt(i).getClose();
		}
		float[] ma2 = new float[array1.length];
		float[] ma4 = new float[array1.length];
		float[] ma5 = new float[array1.length];
		float[] ma1 = new float[array1.length];
		float[] ma3 = new float[array1.length];

		Map<String, float[]> _averageData = new HashMap<String, float[]>();

		ma1[0] = (float) (array1[0]);
		ma3[0] = (float) (array1[0]);
		float z = 2F / (Float.parseFloat(this.macdParams[0]) + 1F);
		float k = 2F / (Float.parseFloat(this.macdParams[1]) + 1F);
		for (int i = 1; i < array1.length; i++) {
			// The test amounts to close != 0, so a zero close leaves that average at 0.
			if (ma1[i - 1] + (array1[i] - ma1[i - 1]) != 0) {
				ma1[i] = (float) (array1[i]) * z + (1F - z) * ma1[i - 1];
			}
			if (ma3[i - 1] + (array1[i] - ma3[i - 1]) != 0) {
				ma3[i] = (float) (array1[i]) * k + (1F - k) * ma3[i - 1];
			}
		}
		for (int i = 0; i < array1.length; i++) {
			if ((ma1[i] - ma3[i]) != 0) {
				ma2[i] = ma1[i] - ma3[i];
			}
		}
		if (ma2[0] != 0) {
			ma4[0] = ma2[0];
		}
		int d = Integer.parseInt(this.macdParams[2]);
		for (int i = 1; i < array1.length; i++) {
			if (ma4[i - 1] + (ma2[i] - ma4[i - 1]) != 0) {
				ma4[i] =
						(float) (ma4[i - 1] + (ma2[i] - ma4[i - 1])
								* 2.0 / (d + 1));
			}
		}
		for (int i = 0; i < array1.length; i++) {
			if ((ma2[i] - ma4[i]) != 0) {
				ma5[i] = (float) ((ma2[i] - ma4[i]) * 2.0);
			}
		}
		_averageData.put("diff", ma2);
		_averageData.put("dea", ma4);
		_averageData.put("macd", ma5);
		return _averageData;
	}

	/**
	 * Returns {max, min} over source[start..end] inclusive, with a negative start treated as 0, or
	 * null for a null or empty array.
	 */
	private float[] minMaxRange(float[] source, int start, int end) {
		// 参数验证
		if (source == null || source.length == 0) {
			return null;
		}
		float[] _getMax = new float[2];
		if (start < 0) {
			start = 0;
		}
		_getMax[0] = source[start];
		_getMax[1] = source[start];
		for (int i = start + 1; i <= end; i++) {
			_getMax[0] = Math.max(_getMax[0], source[i]);
			_getMax[1] = Math.min(_getMax[1], source[i]);
		}
		return _getMax;
	}

	/**
	 * Three RSI series over closes, using the three periods in rsiParams.
	 */
	private Map<String, int[]> getRSIData() {
		if (this.entityData == null || this.entityData.size() == 0) {
			return null;
		}
		if (rsiData != null) {
			return rsiData;
		}
		long[] array1 = new long[this.entityData.size()];
		for (int i = 0; i < this.entityData.size(); i++) {
			array1[i] = this.entityData.elementAt(i).getClose();
		}
		Map<String, int[]> _rsiData = new HashMap<String, int[]>();
		_rsiData.put(
				"rsi6",
				calcRsi(Integer.parseInt(this.rsiParams[0]), array1));
		_rsiData.put("rsi12",
				calcRsi(Integer.parseInt(this.rsiParams[1]), array1));
		_rsiData.put("rsi24",
				calcRsi(Integer.parseInt(this.rsiParams[2]), array1));
		return _rsiData;
	}

	/**
	 * Sum of positive close-to-close changes over the n steps ending at index a; needs a >= n.
	 */
	private static int sumUp(int n, int a, long[] PR) {
		int result = 0;
		for (int i = 0; i <= n - 1; i++) {
			int aPRi = (int) (PR[a - i] - PR[a - i - 1]);
			if (aPRi > 0) {
				result += aPRi;
			}
		}
		return result;
	}

	/**
	 * Sum of the falling changes over the same steps, returned as a positive number.
	 */
	private static int sumDown(int n, int a, long[] PR) {
		int result = 0;
		for (int i = 0; i <= n - 1; i++) {
			int aPRi = (int) (PR[a - i] - PR[a - i - 1]);
			if (aPRi < 0) {
				result += aPRi;
			}
		}
		return -1 * result;
	}

	/**
	 * RSI times 100: gains 30 and losses 10 give 30 * 10000 / 40 = 7500. The first para entries
	 * are -1, a window with no movement gives 0, and a period longer than the data gives null.
	 */
	private static int[] calcRsi(int para, long[] prices) {
		if (prices == null || para > prices.length) {
			return null;
		}
		int[] back = new int[prices.length];
		for (int a = 0; a < para; a++) {
			back[a] = -1;
		}
		for (int a = para; a < prices.length; a++) {
			// f1 上升 f2 下降
			int f1 = sumUp(para, a, prices);
			int f2 = sumDown(para, a, prices);
			if (f1 + f2 == 0) {
				back[a] = 0;
			} else {
				back[a] = (int) (f1 * 100L
						* 100L / (f1 + f2));
			}
		}
		return back;
	}

	/**
	 * KDJ over the lowest low and highest high of the last days elements; before days elements the
	 * window simply grows from index 0.
	 */
	public Map<String, int[]> getKdjData(int days) {
		if (this.entityData == null || this.entityData.size() == 0) {
			return null;
		}
		if (kdjData != null) {
			return kdjData;
		}

		long[] closes = new long[this.entityData.size()];
		// 1,找出最低价和最高价序列
		long[] minValues = new long[this.entityData.size()];
		long[] maxValues = new long[this.entityData.size()];
		long _cacheMinValue = -1, _cacheMaxValue = -1;
		for (int i = 0; i < this.entityData.size(); i++) {
			closes[i] = this.entityData.elementAt(i).getClose();
			long _newMinValue =
					this.entityData.elementAt(i).getLow();
			long _newMaxValue =
					this.entityData.elementAt(i)
							.getHigh();
			if (i < days) {
				if (_cacheMinValue < 0) {
					_cacheMinValue = _newMinValue;
					_cacheMaxValue = _newMaxValue;
				} else {
					if (_newMinValue < _cacheMinValue) {
						_cacheMinValue = _newMinValue;
					}
					if (_newMaxValue > _cacheMaxValue) {
						_cacheMaxValue = _newMaxValue;
					}
				}
			} else {
				_cacheMinValue = -1;
				_cacheMaxValue = -1;
				// Rebuilds the window from scratch for each later element, keeping the running
				// minimum low and maximum high.
				for (int _lookback = i - days + 1; _lookback <= i; _lookback++) {
					_newMinValue =
							this.entityData.elementAt(
									_lookback).getLow();
					_newMaxValue =
							this.entityData.elementAt(
									_lookback).getHigh();
					if (_cacheMinValue >= 0) {
						if (_newMinValue >= _cacheMinValue) {
							_newMinValue = _cacheMinValue;
						}
						if (_newMaxValue <= _cacheMaxValue) {
							_newMaxValue = _cacheMaxValue;
						}
					}
					_cacheMinValue = _newMinValue;
					_cacheMaxValue = _newMaxValue;
				}
			}
			minValues[i] = _cacheMinValue;
			maxValues[i] = _cacheMaxValue;
		}
		long[] rsvs = new long[this.entityData.size()];

		int[] ks = new int[this.entityData.size()];
		int[] ds = new int[this.entityData.size()];
		int[] js = new int[this.entityData.size()];

		int x = Integer.valueOf(this.kdjParams[1]);
		int y = Integer.valueOf(this.kdjParams[2]);
		for (int i = 0; i < this.entityData.size(); i++) {
			// 3,找出不同周期的RSV
			long diff = (maxValues[i] - minValues[i]);
			// A flat window is divided by 1, so RSV is 0 there.
			if (diff == 0) diff = 1;
			// RSV is computed with one extra decimal digit, then reduced by
			// StockFormatter.roundingCarry plus rsv / 10: close 15 in a 10 to 20 window gives
			// 50000 before reduction, or about 5000, which is 50 points times 100.
			long rsv = (closes[i] - minValues[i]) * 100L * 100L * 10L / diff;
			rsvs[i] = StockFormatter.roundingCarry(rsv) + rsv / 10;
			// K is ((x - 1) * previous K + RSV) / x and D is ((y - 1) * previous D + K) / y, each
			// with an extra digit dropped the same way; J is 3K - 2D.
			if (i > 0) {
				int kPrev = (x - 1) * ks[i - 1] * 10 / x;
				int kCur = (int) (rsvs[i] * 10 / x);
				ks[i] = (StockFormatter.roundingCarry((long) kPrev) + kPrev / 10)
						+ (StockFormatter.roundingCarry((long) kCur) + kCur / 10);

				int dPrev = (y - 1) * ds[i - 1] * 10 / y;
				int dCur = ks[i] * 10 / y;
				ds[i] = (StockFormatter.roundingCarry((long) dPrev) + dPrev / 10)
						+ (StockFormatter.roundingCarry((long) dCur) + dCur / 10);

				js[i] = ks[i] * 3 - ds[i] * 2;
			} else {
				// The first element seeds K, D and J with its RSV.
				ks[i] = (int) rsvs[i];
				ds[i] = (int) rsvs[i];
				js[i] = (int) rsvs[i];
			}
		}
		Map<String, int[]> _rsiData = new HashMap<String, int[]>();
		_rsiData.put("k", ks);
		_rsiData.put("d", ds);
		_rsiData.put("j", js);
		return _rsiData;
	}

	/**
	 * Largest J, K or D over the visible range, or -1 when no KDJ data exists.
	 */
	private int maxKdj(int start, int end) {
		if (kdjData == null) {
			return -1;
		}
		// 参数验证
		if (start < 0) {
			start = 0;
		}
		int[] _j = kdjData.get("j");
		int _getMax1 =
				_j[start];
		for (int i = start + 1; i <= end; i++) {
			if (_j[i] > _getMax1) {
				_getMax1 = _j[i];
			}
		}
		int[] _k = kdjData.get("k");
		int _getMax2 =
				_k[start];
		for (int i = start + 1; i <= end; i++) {
			if (_k[i] > _getMax2) {
				_getMax2 = _k[i];
			}
		}
		int[] _d = kdjData.get("d");
		int _getMax3 =
				_d[start];
		for (int i = start + 1; i <= end; i++) {
			if (_d[i] > _getMax3) {
				_getMax3 = _d[i];
			}
		}
		return Math.max(Math.max(_getMax1, _getMax2), _getMax3);
	}

	/**
	 * Smallest J, K or D over the visible range, or -1 when no KDJ data exists.
	 */
	private int minKdj(int start, int end) {
		if (kdjData == null) return -1;
		// 参数验证
		if (start < 0) start = 0;
		int[] _j = kdjData.get("j");
		int _getMin1 = _j[start];
		for (int i = start + 1; i <= end; i++) {
			if (_j[i] < _getMin1) _getMin1 = _j[i];
		}
		int[] _k = kdjData.get("k");
		int _getMin2 = _k[start];
		for (int i = start + 1; i <= end; i++) {
			if (_k[i] < _getMin2) _getMin2 = _k[i];
		}
		int[] _d = kdjData.get("d");
		int _getMin3 = _d[start];
		for (int i = start + 1; i <= end; i++) {
			if (_d[i] < _getMin3) _getMin3 = _d[i];
		}
		return Math.min(Math.min(_getMin1, _getMin2), _getMin3);
	}

	/**
	 * Three BIAS series over closes, using the periods in biasParams.
	 */
	private Map<String, int[]> getBias() {
		if (this.entityData == null || this.entityData.size() == 0) return null;
		if (biasData != null) return biasData;
		// 获取收盘价数据
		double[] array = new double[this.entityData.size()];
		for (int i = 0; i < this.entityData.size(); i++) {
			array[i] = this.entityData.elementAt(i).getClose();
		}
		// 参数
		int cyc1 = Integer.parseInt(this.biasParams[0]);
		int cyc2 = Integer.parseInt(this.biasParams[1]);
		int cyc3 = Integer.parseInt(this.biasParams[2]);
		// 移动均线
		double[] ma1 = this.movingAverage(array, cyc1);
		double[] ma2 = this.movingAverage(array, cyc2);
		double[] ma3 = this.movingAverage(array, cyc3);
		Map<String, int[]> _rsiData = new HashMap<String, int[]>();
		_rsiData.put("bias6", calcBias(array, ma1, cyc1));
		_rsiData.put("bias12", calcBias(array, ma2, cyc2));
		_rsiData.put("bias24", calcBias(array, ma3, cyc3));
		return _rsiData;
	}

	/**
	 * BIAS as (close - average) / average times 10000, rounded: close 110 over an average of 100
	 * gives 1000; -1 before the first full window.
	 */
	private int[] calcBias(double[] datas, double[] datasAvg, int paramN) {
		int N = paramN;
		int[] result = new int[datas.length];
		for (int f = 0; f < datas.length; f++) {
			double closen = datas[f], closenavg = datasAvg[f];
			// 剔除
			if (f < N - 1) {
				result[f] = -1;
			} else {
				result[f] =
						(int) Math.round((closen - closenavg)
								/ closenavg * 100 * 100);
			}
		}
		return result;
	}

	/**
	 * Largest of the three BIAS series over the visible range, or -1 when no BIAS data exists.
	 */
	private int maxBias(int start, int end) {
		if (biasData == null) {
			return -1;
		}
		// 参数验证
		if (start < 0) {
			start = 0;
		}

		int[] _bias6 = biasData.get("bias6");
		int _getMax1 =
				_bias6[start];
		for (int i = start + 1; i <= end; i++) {
			if (_bias6[i] > _getMax1) {
				_getMax1 = _bias6[i];
			}
		}
		int[] _bias12 = biasData.get("bias12");
		int _getMax2 =
				_bias12[start];
		for (int i = start + 1; i <= end; i++) {
			if (_bias12[i] > _getMax2) {
				_getMax2 = _bias12[i];
			}
		}
		int[] _bias24 = biasData.get("bias24");
		int _getMax3 =
				_bias24[start];
		for (int i = start + 1; i <= end; i++) {
			if (_bias24[i] > _getMax3) {
				_getMax3 = _bias24[i];
			}
		}
		return Math.max(Math.max(_getMax1, _getMax2), _getMax3);
	}

	/**
	 * Smallest of the three BIAS series over the visible range, or -1 when no BIAS data exists.
	 */
	private int minBias(int start, int end) {
		if (biasData == null) {
			return -1;
		}
		// 参数验证
		if (start < 0) {
			start = 0;
		}
		// 获取最小

		int[] _bias6 = biasData.get("bias6");
		int _getMin1 =
				_bias6[start];
		for (int i = start + 1; i <= end; i++) {
			if (_bias6[i] < _getMin1) {
				_getMin1 = _bias6[i];
			}
		}
		int[] _bias12 = biasData.get("bias12");
		int _getMin2 =
				_bias12[start];
		for (int i = start + 1; i <= end; i++) {
			if (_bias12[i] < _getMin2) {
				_getMin2 = _bias12[i];
			}
		}
		int[] _bias24 = biasData.get("bias24");
		int _getMin3 =
				_bias24[start];
		for (int i = start + 1; i <= end; i++) {
			if (_bias24[i] < _getMin3) {
				_getMin3 = _bias24[i];
			}
		}
		return Math.min(Math.min(_getMin1, _getMin2), _getMin3);
	}

	/**
	 * CCI on the typical price (high + low + close) / 3, its paramN average and its mean absolute
	 * deviation.
	 */
	private Map<String, int[]> getCciData(int paramN) {
		if (this.entityData == null || this.entityData.size() == 0) {
			return null;
		}
		if (cciData != null) {
			return cciData;
		}
		// 获取收盘价数据、(high+low+close) /3
		long[] array = new long[this.entityData.size()];
		double[] array2 = new double[this.entityData.size()];
		double[] avggg = new double[this.entityData.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = this.entityData.elementAt(i).getClose();
			array2[i] =
					(((double) this.entityData.elementAt(i)
							.getHigh()
							+ (double) this.entityData.elementAt(i)
							.getLow() + (double) this.entityData.elementAt(i)
							.getClose())) / 3;
		}
		// ma均线 CCI中A0为(high+low+close) /3，MA为A0的N日简单移动平均
		double[] ma1 = this.movingAverage(array2, paramN);
		// 平均偏差 CCI中的D为平均偏差：(A0-MA)求其N日平均，即D=∑|A0-MA|/N。
		double[] dian = this.calcAvgDeviation(array2, ma1, paramN);
		// 公式：CCI=(A0-MA)/(0.015D)
		Map<String, int[]> _rsiData = new HashMap<String, int[]>();
		_rsiData.put("cci", this.calcCci(array2, ma1, dian, paramN));
		return _rsiData;
	}

	/**
	 * CCI times 100: typical 110, average 100 and deviation 20 give 10 / 0.3 * 100, about 3333;
	 * entries before the first full window are 0.
	 */
	private int[] calcCci(double[] datas, double[] datasAvg, double[] deviations, int paramN) {
		int N = paramN, f = 0;
		int[] result = new int[datas.length];
		for (f = 0; f < datas.length; f++) {
			double closen = datas[f], closenavg = datasAvg[f], average = deviations[f];
			// 剔除
			if (f < N - 1) {
				result[f] = 0;
			} else {
				//cci
				result[f] = (int) Math.round((closen - closenavg) / (0.015 * average) * 100);

			}
		}
		return result;
	}

	/**
	 * Largest CCI over the visible range, or -1 when no CCI data exists.
	 */
	private int maxCci(int start, int end) {
		if (cciData == null) {
			return -1;
		}
		// 参数验证
		if (start < 0) {
			start = 0;
		}
		// 获取最大
		int[] _cci = cciData.get("cci");
		int _getMax = _cci[start];
		for (int i = start + 1; i <= end; i++) {
			if (_cci[i] > _getMax) {
				_getMax = _cci[i];
			}
		}
		return _getMax;
	}

	/**
	 * Smallest CCI over the visible range, or -1 when no CCI data exists.
	 */
	private int minCci(int start, int end) {
		if (cciData == null) {
			return -1;
		}
		// 参数验证
		if (start < 0) {
			start = 0;
		}
		// 获取最小
		int[] _cci = cciData.get("cci");
		int _getMax = _cci[start];
		for (int i = start + 1; i <= end; i++) {
			if (_cci[i] < _getMax) {
				_getMax = _cci[i];
			}
		}
		return _getMax;
	}

	/**
	 * Returns the view to its empty state: drawType -1 makes onDraw draw nothing, caches and data
	 * are dropped, the candle width goes back to its default and the shared gradient paint is
	 * cleared, so the next setChartRects builds a new one.
	 */
	public void reset() {
		this.drawType = -1;
		paint.reset();
		indexPosi = -1;
		drawIndexLine = false;
		this.showAverageLine = true;
		viewStart = 0;
		klWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.kl_width);
		visibleCount = 0;
		lastPinchDistance = 1;
		scaleFactor = 1;
		if (this.averageData != null) {
			this.averageData.clear();
			this.averageData = null;
		}
		if (this.bollData != null) {
			this.bollData.clear();
			this.bollData = null;
		}
		if (this.macdData != null) {
			this.macdData.clear();
			this.macdData = null;
		}
		if (this.rsiData != null) {
			this.rsiData.clear();
			this.rsiData = null;
		}
		if (this.kdjData != null) {
			this.kdjData.clear();
			this.kdjData = null;
		}
		if (this.biasData != null) {
			this.biasData.clear();
			this.biasData = null;
		}
		if (this.cciData != null) {
			this.cciData.clear();
			this.cciData = null;
		}
		if (this.signData != null) {
			this.signData.clear();
			this.signData = null;
		}
		if (this.warnData != null) {
			this.warnData.clear();
			this.warnData = null;
		}
		if (this.entityData != null) {
			this.entityData = null;
		}
		dragStep = 0;
		touchDownX = -1;
		rtPaint = null;
	}

	/**
	 * 获取最大、最小值之差
	 */
	private int getMaxSubMin() {
		// Price range used as the divisor in every y mapping: 1100 - 1000 gives 100, and a flat
		// range gives 1.
		int result =
				(int) (this.getMaxPrice() - this.getMinPrice());
		return result == 0 ? 1 : result;
	}

	/**
	 * 更新最后一个买卖点索引
	 *
	 * @param first
	 * @param last
	 * @return
	 */
	private int updateLastSignIndex(int first, int last) {
		// Scans the range forward, so the last index with sign type "1" or "2" is kept.
		for (int i = first; i <= last; i++) {
			if (this.entityData.elementAt(i).getSignType()
					.equals("1")
					|| this.entityData.elementAt(i)
					.getSignType().equals("2")) {
				this.lastSignIndex = i;
			}
		}
		return this.lastSignIndex;
	}

	/**
	 * 获取第一个详细索引
	 */
	public int getFirstIndex() {
		// In candlestick mode indexAtX(chartRect.left) equals viewStart, so this is viewStart and
		// can be negative.
		return (Math.max(this.indexAtX(chartRect.left), viewStart));
	}

	/**
	 * 获取最后一个详细索引
	 */
	private int getLastIndex() {
		// Smallest of the index at the right edge, the end of the window and the last element:
		// viewStart 140, visibleCount 60 and 200 elements give 199.
		return this.chartRect == null ? this.entityData.size() - 1
				: (Math.min(
				this.indexAtX(chartRect.right),
				Math.min(viewStart + visibleCount - 1,
						this.entityData.size() - 1)));
	}

	/**
	 * 获取最高值详细
	 */
	private long getMaxPrice() {
		// Candlestick mode uses the visible-range values from updateViewRange; other modes use the
		// data set's own maximum and minimum.
		return this.drawType == 1 ? viewMaxPrice : this.entityData.maxPrice();
	}

	/**
	 * 获取最低值详细
	 */
	private long getMinPrice() {
		return this.drawType == 1 ? viewMinPrice : this.entityData.minPrice();
	}

	/**
	 * 获取量能峰值详细
	 */
	private long getVoltotalMaxPrice() {
		return this.drawType == 1 ? viewMaxVolume : this.entityData.maxVol();
	}

	/**
	 * 更新可见范围内的最高价、最低价、成交量峰值
	 */
	private void updateViewRange() {

		// Rescans the visible candles for the highest high, lowest low and peak volume, then
		// pushes indicator values for the last visible index to the overlay.
		int first = this.getFirstIndex();
		first = first < 0 ? 0 : first;
		int last = this.getLastIndex();
		IElementData data0 = this.entityData.elementAt(first);
		viewMaxPrice = data0.getHigh();
		viewMinPrice = data0.getLow();
		viewMaxVolume = data0.getVol();
		// 均线
		long[] ay5 = null, ay10 = null, ay30 = null;
		int bis5 = -1, bis10 = -1, bis30 = -1;
		// 一般
		if (IndicatorConfig.tradeMode == 0) {
			// Overlay values widen the range too; maxima can include them from any index because
			// the -1 placeholders never raise the maximum.
			if (this.getInitAverageData() != null) {
				ay5 = this.averageData.get("5");
				ay10 = this.averageData.get("10");
				ay30 = this.averageData.get("30");
			}
			bis5 = Integer.parseInt(this.averageParams[0]);
			bis10 = Integer.parseInt(this.averageParams[1]);
			bis30 = Integer.parseInt(this.averageParams[2]);
		}
		// 布林带
		else if (IndicatorConfig.tradeMode == 1) {
			if (this.getBollData() != null) {
				ay5 = this.bollData.get("midBoll");
				ay10 = this.bollData.get("upBoll");
				ay30 = this.bollData.get("lowBoll");
			}
			bis5 = Integer.parseInt(this.bollParams[0]);
			bis10 = Integer.parseInt(this.bollParams[0]);
			bis30 = Integer.parseInt(this.bollParams[0]);
		}
		for (int i = first; i <= last; i++) {
			IElementData data = this.entityData.elementAt(i);
			viewMaxPrice = Math.max(viewMaxPrice, data.getHigh());
			viewMinPrice = Math.min(viewMinPrice, data.getLow());
			if (ay5 != null && ay10 != null && ay30 != null) {
				viewMaxPrice =
						Math.max(
								viewMaxPrice,
								Math.max(
										Math.max(ay5[i],
												ay10[i]), ay30[i]));
				// Minima use an overlay value only once its period is full, so the -1 placeholders
				// never pull the scale down.
				if (i >= bis5 - 1) {
					viewMinPrice = Math.min(viewMinPrice, ay5[i]);
				}
				if (i >= bis10 - 1) {
					viewMinPrice = Math.min(viewMinPrice, ay10[i]);
				}
				if (i >= bis30 - 1) {
					viewMinPrice = Math.min(viewMinPrice, ay30[i]);
				}
			}
			viewMaxVolume = Math.max(viewMaxVolume, data.getVol());
		}

		//更新指标线
		quoteIndexLine.drawIndicators(getMainIndicatorMap(),
				getSubIndicatorMap(), this.getLastIndex(), drawType, entityData);
	}

	/**
	 * 副图指标map
	 */
	private Map<String, ?> getSubIndicatorMap() {
		// Lower-panel map for the current entranceType; types without data of their own (such as
		// 4) return null.
		return IndicatorConfig.entranceType == 5 ? macdData
				: IndicatorConfig.entranceType == 7 ? rsiData
				: IndicatorConfig.entranceType == 6 ? kdjData
				: IndicatorConfig.entranceType == 8 ? biasData
				: IndicatorConfig.entranceType == 9 ? cciData
				: IndicatorConfig.entranceType == 3 ? warnData
				: IndicatorConfig.entranceType == 2 ? signData
				: null;
	}

	/**
	 * 设置文本大小
	 *
	 * @param textSize 文本大小
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 显示买卖信号标记
	 *
	 * @param showSignMarks boolean
	 */
	public void setShowSignMarks(boolean showSignMarks) {
		// Redraws at once, because flags are drawn inside the candle loop.
		this.showSignMarks = showSignMarks;
		this.invalidate();
	}

	/**
	 * 设置是否可缩放
	 *
	 * @param canZoom boolean
	 */
	public void setZoomEnabled(boolean canZoom) {
		this.zoomEnabled = canZoom;
	}

	/**
	 * 获得渐变填充画笔
	 */
	private Paint getRTLinearPaint() {

		// Built once and shared: a vertical gradient from chartRect.top to 6/9 of the height, with
		// the same color at all three stops, then given alpha 0xe6.
		if (rtPaint != null || chartRect == null) {
			return rtPaint;
		}
		rtPaint = new Paint();
		int direction =
				chartRect.top
						+ chartRect.height() * 6 / 9;
		LinearGradient mGradientForward = new LinearGradient(0, chartRect.top,
				0, direction, new int[]{0x200B6AE4, 0x200B6AE4,
				0x200B6AE4},
				null, Shader.TileMode.CLAMP);
		rtPaint.setShader(mGradientForward);

		rtPaint.setStyle(Paint.Style.FILL);
		rtPaint.setAlpha(0xe6);
		return rtPaint;
	}

	/**
	 * 周期位置(x,y,width,height)
	 */
	public Rect getPeriodRect() {
		return periodRect;
	}

	/**
	 * 指标选择框位置(x,y,width,height)
	 */
	public Rect getTargetRect() {
		return targetRect;
	}

	/**
	 * 除权位置(x,y,width,height)
	 */
	public Rect getFqRect() {
		return fqRect;
	}

	/**
	 * 放大镜位置(x,y,width,height)
	 */
	public Rect getZoomInRect() {
		return zoomInRect;
	}

	/**
	 * 缩小镜位置(x,y,width,height)
	 */
	public Rect getZoomOutRect() {
		return zoomOutRect;
	}

	/**
	 * 主图位置(x,y,width,height)
	 */
	public Rect getTopTargetRect() {
		return topTargetRect;
	}

	/**
	 * 副图位置(x,y,width,height)
	 */
	public Rect getBottomTargetRect() {
		return bottomTargetRect;
	}

	/**
	 * 成交量图位置(x,y,width,height)
	 */
	public Rect getVolRect() {
		return volRect;
	}

	/**
	 * 主图位置
	 */
	public Rect getTopTargetRect_() {
		return topTargetRect2;
	}

	/**
	 * 副图位置
	 */
	public Rect getBottomTargetRect_() {
		return bottomTargetRect2;
	}

	/**
	 * 时间标签
	 */
	public void setKlDescription(String klDescription) {
		// Besides storing it, forwards the text to the overlay; drawKLine passes it through
		// StockFormatter.periodType to choose the date label format.
		this.klDescription = klDescription;
		quoteIndexLine.setKlDescription(klDescription);
	}

	/**
	 * 副图指标描述
	 */
	public void setTargetDescription(String targetDescription) {
		this.targetDescription = targetDescription;
	}

	/**
	 * 除权描述
	 */
	public void setFqDescription(String fqDescription) {
		this.fqDescription = fqDescription;
	}

	/**
	 * 是否横屏
	 */
	public void setHorizontalBoo(boolean horizontalBoo) {
		// Also forwards the flag to the overlay.
		this.horizontalMode = horizontalBoo;
		quoteIndexLine.setHorizontalBoo(horizontalBoo);
	}

	/**
	 * 基金分类
	 */
	public void setFundType(int fundType) {
		this.fundType = fundType;
	}

	/**
	 * Returns the shared path emptied, ready for one more polygon.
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
	 * Draws a dashed line (3 pixels on, 3 off, phase 1) with a new Paint on each call, leaving the
	 * shared paint untouched.
	 */
	private void drawDashLine(int startX, int startY, int stopX, int stopY,
			Canvas canvas) { // 虚线
		Paint pathPaint = new Paint();
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setColor(dashColor);
		Path myPath = new Path();// 路径
		myPath.moveTo(startX, startY);// 坐标位置
		myPath.lineTo(stopX, stopY);
		PathEffect effects = new DashPathEffect(new float[]{3, 3, 3, 3}, 1); // 设置画虚线的样式
		pathPaint.setPathEffect(effects);
		canvas.drawPath(myPath, pathPaint);
	}

	/**
	 * Left-aligns a label 5 pixels inside the rectangle; the label text is not used.
	 */
	private int labelLeft(Rect base, String label) {
		int x = 0;
		x = base.left + 5;
		return x;
	}

	/**
	 * Right-aligns a label 4 pixels inside the rectangle using the shared paint's text size: right
	 * 100 and text width 30 give 66.
	 */
	private int labelRight(Rect base, String label) {
		int x = 0;
		x = base.right - 4 - (int) paint.measureText(label);
		return x;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Takes the sizes from both specs whatever their mode, so wrap_content receives all the space
	 * the parent offers.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		int measuredWidth = width, measuredHeight = height;
		super.setMeasuredDimension(measuredWidth, measuredHeight);// 视图大小
	}

	public void setTouchBoo(boolean boo) {
		this.touchEnabled = boo;
	}

	/**
	 * Returning false when touch is disabled lets the parent handle the gesture. A move or up that
	 * is vertical by more than 100 pixels, for example down at (100, 100) and moved to (120, 230),
	 * hides the crosshair and lets the parent intercept; any other move keeps the gesture in this
	 * view.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean res = false;
		if (!touchEnabled) {
			return res;
		}
		if (MotionEvent.ACTION_UP == ev.getAction()
				|| MotionEvent.ACTION_MOVE == ev.getAction()) {
			float deltaX = downX - ev.getX();
			float deltaY = downY - ev.getY();
			// 纵向滑动时交给父容器处理
			if (Math.abs(deltaY) - Math.abs(deltaX) > 100) {
				this.scheduleHideIndexLine(0);
				getParent().requestDisallowInterceptTouchEvent(false);
				return res;
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		res = super.dispatchTouchEvent(ev);
		return res;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) { // 触屏事件
		// On release: hide the crosshair after 3 seconds; end a drag if one was in progress and
		// the finger moved or the crosshair is shown; otherwise handle a tap.
		int action = event.getAction();
		// 十字光标随手隐藏
		if (MotionEvent.ACTION_UP == action) {
			this.scheduleHideIndexLine(3000);
			if (this.isDragging
					&& (!isDragging || Math
					.abs(this.downX - event.getX()) != 0 || this
					.isDrawIndexLine())) {
				this.isDragging = false;
			} else {
				// 点击：K线按区域分发，其余切换横屏
				if (drawType == 1) {
					//主图
					if ((this.quoteIndexLine != null) && this.quoteIndexLine
							.isOnMainChart((int) event.getX(), (int) event.getY())) {
						// A tap on the candle area reports a scroll start, a tap on the index area
						// clears the selection, and a tap in volRect reports a scroll end and
						// cycles the lower indicator; anywhere else, and in every non-candlestick
						// mode, the activity switches to landscape.
						if (this.norsaTraEvent != null) {
							this.norsaTraEvent.onScrollStart();
						}
					} else if ((this.quoteIndexLine != null)
							&& this.quoteIndexLine
							.isOnVolumeChart((int) event.getX(), (int) event.getY())) {
						ActivityNavigator.noOp();
					} else if ((this.quoteIndexLine != null)
							&& this.quoteIndexLine
							.isOnIndexChart((int) event.getX(), (int) event.getY())) {
						if (this.norsaTraEvent != null) {
							this.norsaTraEvent.onSelectionClear();
						}
						// 切换指标
					} else if ((this.volRect != null) && this.volRect
							.contains((int) event.getX(), (int) event.getY())) {
						if (this.norsaTraEvent != null) {
							this.norsaTraEvent.onScrollEnd();
						}
						this.switchDrawTarget();
						// 横屏
					} else {
						if (activity.getRequestedOrientation()
								!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
					//分时图
				} else {
					//横屏
					if (activity.getRequestedOrientation()
							!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			}
		}

		// Moves the detector does not consume pinch-zoom with two fingers, or drag the crosshair
		// with one finger inside a chart zone; the view always returns true so it keeps receiving
		// the gesture.
		if (!gestureDetector.onTouchEvent(event)) {
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					if (event.getPointerCount() > 1) { // 二指缩放
						handlePinch(event);
					} else {
						if (isDrawIndexLine() && touchZone((int) event.getX(),
								(int) event.getY()) >= 0) {
							isDragging = true;
							downX = event.getX();
							downY = event.getY();
							dragBy(-1, -1, (int) event.getX(), (int) event.getY());
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// Baseline distance for the pinch, taken when the second finger lands.
					lastPinchDistance = spanBetween(event);
					pinchCenter.set((int) (event.getX(0) + event.getX(1)) / 2,
							(int) (event.getY(0) + event.getY(1)) / 2);
					break;
				default:
					break;
			}
		}

		return true;
	}

	/**
	 * Any change in finger spacing from the last move zooms by one step, so zoom speed follows how
	 * many move events arrive, not how far the fingers travel.
	 */
	private void handlePinch(MotionEvent ev) {
		float spacing = spanBetween(ev);
		if (spacing > lastPinchDistance) {
			zoom(1);
		} else if (spacing < lastPinchDistance) {
			zoom(-1);
		}
		lastPinchDistance = spacing;
	}

	/**
	 * Straight-line distance between the first two pointers.
	 */
	private float spanBetween(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private int touchZone(int x, int y) {
		return this.zoneAt(x, y);
	}

	private void selectAt(int x, int y) {
		int xx = this.indexAt(x, y);
		if (xx > -1) {
			this.selectIndex(xx);
		}
	}

	private void dragBy(int x1, int y1, int x2, int y2) {
		this.onScroll2(x1, y1, x2, y2);
	}

	/**
	 * A press while the crosshair is shown starts a crosshair drag and queues the crosshair to
	 * hide; otherwise it records the down point for the vertical-swipe test in dispatchTouchEvent.
	 */
	private class TouchGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			if (e == null) {
				return false;
			}
			if (isDrawIndexLine()) {
				scheduleHideIndexLine(0);
				isDragging = true;
				return true;
			} else {
				downX = e.getX();
				downY = e.getY();
			}
			return false;
		}

		// 手指朝着某个方向滑动(第一个down，第二个move)
		@Override
		public boolean onScroll(
				MotionEvent e1,
				MotionEvent e2,
				float distanceX,
				float distanceY) {
			// Scrolls with more than one pointer return true without moving the chart.
			if (e1 == null || e2 == null) {
				return false;
			}
			if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
				return true;
			}
			isDragging = true;
			// Scrolls inside a chart zone move the candles or the crosshair through onScroll2.
			if (touchZone((int) e2.getX(), (int) e2.getY()) >= 0) {
				dragBy((int) e1.getX(), (int) e1.getY(), (int) e2.getX(), (int) e2.getY());
				try {
					if (drawType == 1 && entityData != null && entityData.size() > 0) {
						// Reaching the oldest candle, unless StockFormatter.flagF is set, marks a
						// pull in progress so later moves can take viewStart below zero; any
						// exception here is ignored.
						if (getFirstIndex() <= 0 && !StockFormatter.flagF) {
							setPullKLine(true);
						}
					}
				} catch (Exception e) {

				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (e == null) {
				return;
			}
			// A single-finger long press in a chart zone selects the element under it and shows
			// the crosshair.
			if (touchZone((int) e.getX(), (int) e.getY()) >= 0) {
				if (e.getPointerCount() == 1) {
					int x = (int) e.getX();
					int y = (int) e.getY();
					selectAt(x, y);
				}
			}
		}

		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

	}

	/**
	 * First ends any history pull, which may request data. If the crosshair is shown, a runnable
	 * posted after delay milliseconds rebinds activity data, hides the crosshair and reloads; each
	 * call posts one more runnable, and earlier ones stay queued.
	 */
	public void scheduleHideIndexLine(int delay) {
		if(activity == null){
			return;
		}
		setPullKLine(false);
		if (isDrawIndexLine()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if(activity instanceof SystemBasicImageActivity){
						((SystemBasicImageActivity) activity).bindData();
					}
					setDrawIndexLine(false);
					if(activity instanceof SystemBasicImageActivity){
						((SystemBasicImageActivity) activity).loadData();
					}
				}
			}, delay);
		}
	}

	/**
	 * Narrows the chart by moving chartRect.right left by offset. The Rect is the one given to
	 * setChartRects, so the caller's object changes too, and every later x mapping uses the new
	 * width.
	 */
	public void setChangeImage(int offset) {
		chartRect.right = chartRect.right - offset;
		invalidate();
		if (this.norsaTraEvent != null) {
			norsaTraEvent.onLoadEnd();
		}
	}

}
