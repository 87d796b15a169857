/*
 * Draws the static background grid behind a quote chart: it fills gridRect and then, chosen by
 * drawType, draws border lines, horizontal rows, vertical dividers and time labels. Callers must
 * first pass rectangles through setBounds, then pick a layout with setDrawType and a label size
 * with setTextSize; the redraw then runs onDraw, drawByType and one draw* method. The shared paint
 * field is reconfigured step by step inside each method. Most layouts reserve one text line, split
 * the rest 6/8 above a label band and 2/8 below it, and break their vertical lines around that
 * band.
 */
package com.norsatra.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.norsatra.base.quote.QuoteFormat;

public class WaterLineView extends View {

	/**
	 * Values for drawType that pick a layout in drawByType; any other value, such as the initial
	 * -1, draws only the background fill.
	 */
	private static final int DEFAULT = 0;

	private static final int FIVE_DAYS = 1;

	private static final int FIVE_DAY_MIN = 18;
	private static final int ONE_DAY_MIN = 19;
	private static final int COUNT_IN_ONE_DAY = 20;
	private static final int COUNT_IN_FIVE_MINUTE = 21;
	private static final int PERCENT_RANK = 22;
	private static final int SCREEN_RANK = 23;
	private static final int DAY_K = 50;

	/**
	 * Starts at -1 and returns to -1 in reset(), so until setDrawType is called the grid is filled
	 * but no lines are drawn.
	 */
	private int drawType = -1;

	private int backgroundColor = Color.WHITE; // 背景颜色
	private int lineColor = 0xFFECF0F4; // 线的颜色
	private int highlightColor = 0xFFFDBF42;
	private int textColor = Color.rgb(137, 151, 165); // 文字颜色

	/**
	 * Five labels for drawDefaultChart: index 0 and the last index go at the left and right edges,
	 * and indexes 1 to 3 go on the inner vertical lines at quarter widths.
	 */
	private String[] defaultTimes = { "9:30", "10:30", "13:00", "14:00", "15:00" };
	/**
	 * Used by drawSplitChart, which prints index 2 on its middle line and the first and last
	 * entries at the edges.
	 */
	private String[] altTimes = { "9:30", "10:45", "12:00/13:00", "14:30", "16:00" };
	/**
	 * Used by drawSessionChart, which prints only index 0, index 2 and the last entry.
	 */
	private String[] sessionTimes= {"9:15","10:30","13:00","14:00","15:15"};
	
	/**
	 * Used by drawTwoSectionChart: start, the divider label and end.
	 */
	private String[] shortTimes = { "9:30", "12:30", "16:00" };
	/**
	 * Used only when drawQuarterChart runs with COUNT_IN_FIVE_MINUTE, which prints indexes 0, 2
	 * and 4.
	 */
	private String[] breakTimes = {"9:30","10:30","11:30/13:00","14:00","15:00"};

	/**
	 * Number of horizontal bands; rows are drawn at i/rowCount of the height for i =
	 * 1..rowCount-1, and row 2 is drawn in highlightColor.
	 */
	private int rowCount = 4;

	private Rect topRect;
	private Rect sideRect;
	private Rect gridRect;
	private Rect labelRect;
	private int textSize;

	/**
	 * Scratch buffer reused by getMinImageWeight, which clears it before each use.
	 */
	StringBuffer textBuffer = new StringBuffer();
	protected Paint paint = new Paint();

	public WaterLineView(Context context) {
		super(context);
	}

	public WaterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawByType(canvas);
	}

	private void drawByType(Canvas canvas) {
		// Drawing needs sideRect and gridRect from setBounds; until both are non-null the view
		// draws nothing.
		if (sideRect == null || gridRect == null)
			return;

		// Clears text size, anti-aliasing and style left by the last pass, so each pass starts
		// from default Paint settings.
		paint.reset();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		// Fills the whole grid first; every layout below only strokes lines and text on top of
		// this fill.
		canvas.drawRect(gridRect, paint);
		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.STROKE);

		// COUNT_IN_ONE_DAY, COUNT_IN_FIVE_MINUTE and DAY_K share drawQuarterChart; that method
		// checks drawType again and prints labels only for COUNT_IN_FIVE_MINUTE.
		switch (this.drawType) {
		case DEFAULT:
			drawDefaultChart(canvas);
			break;
		case FIVE_DAYS:
			drawSimpleChart(canvas);
			break;
		case FIVE_DAY_MIN:
			drawSplitChart(canvas);
			break;
		case ONE_DAY_MIN:
			drawSessionChart(canvas);
			break;
		case COUNT_IN_ONE_DAY:
			drawQuarterChart(canvas);
			break;
		case COUNT_IN_FIVE_MINUTE:
			drawQuarterChart(canvas);
			break;
		case DAY_K://创建日K
			drawQuarterChart(canvas);
			break;
		case PERCENT_RANK:
			drawTwoSectionChart(canvas);
			break;
		case SCREEN_RANK:
			drawPlainChart(canvas);
			break;
		default:
			break;
		}

		// Asks the View to build its drawing cache after each draw pass.
		buildDrawingCache();
	}
	
	
	/**
	 * 创建时间标签栏rect<br/>
	 * 标签栏离grid bottom的距离为可绘制高度的2/8
	 * @param drawableRectHeight 
	 * @return 需要的区域
	 */
	private Rect computeLabelRect(int drawableRectHeight){
		// Worked example: gridRect top 0, bottom 400 and h = 380 give top = 0 + 2280/8 + 2 = 287
		// and bottom = 400 - 760/8 - 2 = 303, a band 16 pixels tall. The 2-pixel insets keep the
		// band borders clear of the vertical lines, which end at 6/8 and start at bottom - 2/8.
		Rect labelRectDef = new Rect();
		labelRectDef.left = gridRect.left;
		labelRectDef.right = gridRect.right;
		labelRectDef.top = gridRect.top + drawableRectHeight * 6 / 8 + 2;
		labelRectDef.bottom = gridRect.bottom - drawableRectHeight * 2 / 8 - 2;
		return labelRectDef;
		
	}

	/** 默认线条位置 */
	private void drawDefaultChart(Canvas canvas) {
		paint.setColor(backgroundColor);
		paint.setTextSize(textSize);
		// h is the grid height minus one line of text; every band and line position below is taken
		// as a fraction of it.
		int h = gridRect.height() - QuoteFormat.getTextHeight(paint);
		
		/**
		 * 使用总得可绘制高度来创建标签矩形区域大小
		 */
		Rect labelRectDef = computeLabelRect(h);

		// 画内容框边线
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setTextSize(textSize);
		
		/** 标签栏起始 */
		final int topForLabelRect = labelRectDef.top;
		
		/** 绘制内容框边线 */
		canvas.drawLine(gridRect.left, gridRect.top, gridRect.right, gridRect.top, paint);
		// The four full-width lines are the grid top, both edges of the label band and the grid
		// bottom.
		canvas.drawLine(gridRect.left, topForLabelRect, gridRect.right,topForLabelRect, paint);
		canvas.drawLine(gridRect.left, labelRectDef.bottom, gridRect.right, labelRectDef.bottom, paint);
		canvas.drawLine(gridRect.left, gridRect.bottom, gridRect.right, gridRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		
		// Rows divide only the part above the label band. With topForLabelRect - top = 287 and
		// rowCount 4, the rows fall at 287/4 = 71, 574/4 = 143 and 861/4 = 215. The expression
		// computes i * span first and divides last.
		for (int i = 1; i < rowCount; i++) {
			if (i==2) {
				// 中间线使用标记色
				paint.setColor(highlightColor);
				// The dashed-line helpers build their own Paint, so the color set on the shared
				// paint just above does not reach them. The row color comes only from the argument
				// passed in.
				drawDashedLineWithColor(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, highlightColor, canvas);// 横轴
			}else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, canvas);// 横轴
			}
			
		
		}

		String[] times = null;
		// Labels switch to altTimes when drawType is FIVE_DAY_MIN; otherwise defaultTimes is used.
		if (this.drawType == FIVE_DAY_MIN) {
			times = altTimes;
		} else  {
			times = defaultTimes;
		}

		if (times != null) {
			// With five labels, max is 4, so the inner vertical lines sit at 1/4, 2/4 and 3/4 of
			// the width. The first and last labels are drawn after the loop at the edges.
			int max = times.length - 1;
			float x = 0;
			// Text baseline sits 5 pixels above the bottom of the label band.
			int y = labelRectDef.bottom - 5;
			for (int i = 1; i < max; i++) {
				// 竖线
				paint.setAntiAlias(false);
				// The centre line is solid, and the lines at 1/4 and 3/4 are dashed. Each vertical
				// is split into two segments so it skips the label band. The solid one reaches 1
				// pixel further, to +1 and -1, which is still short of the band edges at +2 and
				// -2.
				if (i == 2) {
					paint.setColor(lineColor); 
					canvas.drawLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.top, gridRect.left
							+ gridRect.width() * i / max, gridRect.top
							+ h * 6 / 8 + 1, paint);
					canvas.drawLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.bottom - h * 2 / 8 - 1, gridRect.left
							+ gridRect.width() * i / max, gridRect.bottom,
							paint);
				} else {
					paint.setColor(lineColor);
					drawDashedLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.top, gridRect.left
							+ gridRect.width() * i / max, gridRect.top
							+ h * 6 / 8, canvas);
					drawDashedLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.bottom - h * 2 / 8, gridRect.left
							+ gridRect.width() * i / max, gridRect.bottom,
							canvas);
				}

				// The centre label is always drawn. The labels at 1/4 and 3/4 are drawn only when
				// the grid is at least as wide as all five default labels plus four spaces, so
				// narrow grids don't get overlapping text.
				if (i % 2 == 0 || gridRect.width() >= getMinImageWeight()) {
					// 字
					paint.setColor(textColor);
					paint.setAntiAlias(true);
					paint.setTextSize(textSize);
					String text = times[i];
					// Centres the label on its vertical line by moving left half the measured text
					// width.
					x = gridRect.left + (gridRect.width() * i) / max - paint
							.measureText(text) / 2F;
					QuoteFormat.drawTextIfNotEmpty(text, x, y, paint, canvas);
				}
			}

			paint.setColor(textColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			String timsStart = times[0];// 开始时间
			String timsEnd = times[times.length - 1];// 结束时间
			QuoteFormat.drawTextIfNotEmpty(timsStart, gridRect.left, y, paint, canvas);
			// Right-aligns the last label by moving left its measured width.
			QuoteFormat.drawTextIfNotEmpty(timsEnd, gridRect.right - paint.measureText(timsEnd), y, paint, canvas);
		}

	}
	
	/** 无时间标签，竖线五等分 */
	private void drawPlainChart(Canvas canvas) {
		// Same frame and rows as drawDefaultChart, but with solid verticals at fifths and no text.
		paint.setColor(backgroundColor);
		paint.setTextSize(textSize);
		int h = gridRect.height() - QuoteFormat.getTextHeight(paint); 
		
		/**
		 * 使用总得可绘制高度来创建标签矩形区域大小
		 */
		Rect labelRectDef = computeLabelRect(h);

		// 画内容框边线
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setTextSize(textSize);
		
		/** 标签栏起始 */
		final int topForLabelRect = labelRectDef.top;
		
		/** 绘制内容框边线 */
		canvas.drawLine(gridRect.left, gridRect.top, gridRect.right, gridRect.top, paint);
		canvas.drawLine(gridRect.left, topForLabelRect, gridRect.right,topForLabelRect, paint);
		canvas.drawLine(gridRect.left, labelRectDef.bottom, gridRect.right, labelRectDef.bottom, paint);
		canvas.drawLine(gridRect.left, gridRect.bottom, gridRect.right, gridRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		
		for (int i = 1; i < rowCount; i++) {
			if (i==2) {
				// 中间线使用标记色
				paint.setColor(highlightColor);
				drawDashedLineWithColor(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, highlightColor, canvas);// 横轴
			}else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, canvas);// 横轴
			}
			
		
		}
		
		// Four solid verticals at 1/5 to 4/5 of the width, each split around the label band like
		// the centre line in drawDefaultChart.
		for (int i = 1; i < 5; i++) {
			// 竖线
			paint.setAntiAlias(false);
			paint.setColor(lineColor); 
			canvas.drawLine(gridRect.left + gridRect.width() * i
					/ 5, gridRect.top, gridRect.left
					+ gridRect.width() * i / 5, gridRect.top
					+ h * 6 / 8 + 1, paint);
			canvas.drawLine(gridRect.left + gridRect.width() * i
					/ 5, gridRect.bottom - h * 2 / 8 - 1, gridRect.left
					+ gridRect.width() * i / 5, gridRect.bottom,
					paint);
		}

	}

	/**
	 * 分段时间轴，中间竖线为实线
	 * 
	 * @param canvas
	 */
	private void drawSplitChart(Canvas canvas) {
		// 背景
		paint.setColor(backgroundColor);
		paint.setTextSize(textSize);
		int h = gridRect.height() - QuoteFormat.getTextHeight(paint); 
		
		/**
		 * 使用总得可绘制高度来创建标签矩形区域大小
		 */
		Rect labelRectDef = computeLabelRect(h);

		// 画内容框边线
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setTextSize(textSize);
		
		/** 标签栏起始 */
		final int topForLabelRect = labelRectDef.top;
		
		/** 绘制内容框边线 */
		canvas.drawLine(gridRect.left, gridRect.top, gridRect.right, gridRect.top, paint);
		canvas.drawLine(gridRect.left, topForLabelRect, gridRect.right,topForLabelRect, paint);
		canvas.drawLine(gridRect.left, labelRectDef.bottom, gridRect.right, labelRectDef.bottom, paint);
		canvas.drawLine(gridRect.left, gridRect.bottom, gridRect.right, gridRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		
		for (int i = 1; i < rowCount; i++) {
			if (i==2) {
				// 中间线使用标记色
				paint.setColor(highlightColor);
				drawDashedLineWithColor(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, highlightColor, canvas);// 横轴
			}else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, canvas);// 横轴
			}
			
		
		}

		String[] times = altTimes;

		if (times != null) {
			Rect upRect = new Rect();
			upRect.left = gridRect.left;
			// Worked example with width 1100: the split point is 1100*5/11 = 500, so downRect runs
			// from 500 to 1100 and interval = 600/3 = 200.
			upRect.right = gridRect.left + (gridRect.width() * 5) / 11;
			upRect.top = gridRect.top;
			upRect.bottom = gridRect.bottom;
			Rect downRect = new Rect();
			downRect.left = gridRect.left + (gridRect.width() * 5) / 11;
			downRect.right = gridRect.right;
			downRect.top = gridRect.top;
			downRect.bottom = gridRect.bottom;
			float x = 0;
			int interval = downRect.width() / 3;
			// Moving upRect.left right by half an interval places the five lines (i = 0..4) at
			// 100, 300, 500, 700 and 900 in the example. The line at i = 2 then falls exactly on
			// the 5/11 split and is drawn solid.
			upRect.left = gridRect.left + interval / 2;
			int y = labelRectDef.bottom - 5;
			for (int i = 0; i <= 4; i++) {

				// 竖线
				paint.setAntiAlias(false);
				if (i == 2) {
					paint.setColor(lineColor); 
					// Here the solid middle line extends 2 pixels, so it meets the label band
					// edges exactly.
					canvas.drawLine(upRect.left + i * interval, upRect.top, upRect.left + i * interval, upRect.top + h * 6 / 8 + 2, paint);
					canvas.drawLine(upRect.left + i * interval, upRect.bottom - h * 2 / 8 - 2, upRect.left + i * interval, upRect.bottom, paint);
				} else {
					paint.setColor(lineColor); 
					drawDashedLine(i * interval + upRect.left, upRect.top, i * interval + upRect.left, upRect.top + h * 6 / 8, canvas);
					drawDashedLine(i * interval + upRect.left, upRect.bottom - h * 2 / 8, i * interval + upRect.left, upRect.bottom, canvas);
				}
				// Only the middle label is drawn on a line; the first and last entries are drawn
				// at the grid edges after the loop.
				if (i == 2) {
					// 字
					paint.setColor(textColor);
					paint.setAntiAlias(true);
					paint.setTextSize(textSize);
					String text = times[i];
					x = upRect.left + i * interval - paint
							.measureText(text) / 2F;
					QuoteFormat.drawTextIfNotEmpty(text, x, y, paint, canvas);
				}
			}
			paint.setColor(textColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			String timsStart = times[0];// 开始时间
			String timsEnd = times[times.length - 1];// 结束时间
			QuoteFormat.drawTextIfNotEmpty(timsStart, gridRect.left, y, paint, canvas);
			QuoteFormat.drawTextIfNotEmpty(timsEnd, gridRect.right - paint.measureText(timsEnd), y, paint, canvas);

		}

	}

	/** 自定义两段式固定表格 */
	private void drawTwoSectionChart(Canvas canvas) {
		paint.setColor(backgroundColor);
		paint.setTextSize(textSize);
		int h = gridRect.height() - QuoteFormat.getTextHeight(paint);
		
		Rect labelRectDef = computeLabelRect(h);

		// 画内容框边线
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setTextSize(textSize);
		
		/** 标签栏起始 */
		final int topForLabelRect = labelRectDef.top;
		
		canvas.drawLine(gridRect.left, gridRect.top, gridRect.right, gridRect.top, paint);
		canvas.drawLine(gridRect.left, topForLabelRect, gridRect.right,topForLabelRect, paint);
		canvas.drawLine(gridRect.left, labelRectDef.bottom, gridRect.right, labelRectDef.bottom, paint);
		canvas.drawLine(gridRect.left, gridRect.bottom, gridRect.right, gridRect.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(false);
		
		for (int i = 1; i < rowCount; i++) {
			if (i==2) {
				// 中间线使用标记色
				paint.setColor(highlightColor);
				drawDashedLineWithColor(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, highlightColor, canvas);// 横轴
			}else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, canvas);// 横轴
			}
		}

		Rect upRect = new Rect();
		upRect.left = gridRect.left;
		// The single divider sits at 6/13 of the width, for example at 600 when the width is 1300.
		upRect.right = gridRect.left + (gridRect.width() * 6) / 13;
		upRect.top = gridRect.top;
		upRect.bottom = gridRect.bottom;
		Rect downRect = new Rect();
		downRect.left = gridRect.left + (gridRect.width() * 7) / 13;
		downRect.right = gridRect.right;
		downRect.top = gridRect.top;
		downRect.bottom = gridRect.bottom;
		int y = labelRectDef.bottom - 5;
		paint.setColor(lineColor); 
		// One dashed vertical, split around the label band like the verticals in the other
		// layouts.
		drawDashedLine(upRect.right, upRect.top, upRect.right, upRect.top + h * 6 / 8, canvas);
		drawDashedLine(upRect.right, upRect.bottom - h * 2 / 8, upRect.right, upRect.bottom, canvas);

		String[] times = shortTimes;

		if (times != null) {
			paint.setColor(textColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			String timsStart = times[0];// 开始时间
			String timsEnd = times[times.length - 1];// 结束时间
			QuoteFormat.drawTextIfNotEmpty(timsStart, gridRect.left, y, paint, canvas);
			QuoteFormat.drawTextIfNotEmpty(timsEnd, gridRect.right - paint.measureText(timsEnd), y, paint, canvas);
			// The middle label is centred on the 6/13 divider, not on the grid centre.
			QuoteFormat.drawTextIfNotEmpty(times[1], upRect.right - paint.measureText(times[1]) / 2F, y, paint, canvas);
		}
	}

	/** 自定义 -】【-样式K线 图 */
	private void drawQuarterChart(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		paint.setTextSize(textSize);
		// This layout reserves no text line and no label band, so rows and verticals span the full
		// grid height.
		int h = gridRect.height();

		// 画内容框边线
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setTextSize(textSize);
		// Strokes the grid outline as a rectangle instead of the four separate lines used in other
		// layouts.
		canvas.drawRect(gridRect.left, gridRect.top, gridRect.right, gridRect.bottom, paint);

		paint.setAntiAlias(false);
		// Rows sit at i*h/4, so with h = 400 they fall at 100, 200 (highlighted) and 300.
		for (int i = 1; i < rowCount; i++) {
			if (i==2) {
				// 中间线使用标记色
				paint.setColor(highlightColor);
				drawDashedLineWithColor(gridRect.left, gridRect.top + i * h / rowCount, gridRect.right,
						gridRect.top + i * h / rowCount, highlightColor, canvas);// 横轴
			}else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left, gridRect.top + i * h / rowCount, gridRect.right,
						gridRect.top + i * h / rowCount, canvas);// 横轴
			}
		}

		// 中线
		for (int i = 1; i < 4; i++) {
			paint.setAntiAlias(false);
			if (i == 2) {
				paint.setColor(lineColor);
				canvas.drawLine(gridRect.left + gridRect.width() * i / 4, gridRect.top,
						gridRect.left + gridRect.width() * i / 4, gridRect.bottom, paint);
			} else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left + gridRect.width() * i / 4, gridRect.top, gridRect.left
						+ gridRect.width() * i / 4, gridRect.bottom, canvas);
			}

		}
		if (this.drawType == COUNT_IN_FIVE_MINUTE) {
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor); 
			if(breakTimes != null){
				// Text position comes from the labelRect field passed to setBounds, not from
				// computeLabelRect, so this type needs a non-null labelRect.
				int yPoint = labelRect.bottom - 5;
				String timsStart = breakTimes[0];// 开始时间
				String timsEnd = breakTimes[breakTimes.length - 1];// 结束时间
				// Index 2 is centred at half the grid width, where the solid centre line is drawn.
				String timsMid = breakTimes[2];
				QuoteFormat.drawTextIfNotEmpty(timsMid, gridRect.left +gridRect.width()/2 - paint.measureText(timsMid)/2F,
						yPoint, paint, canvas);
				QuoteFormat.drawTextIfNotEmpty(timsStart, gridRect.left, yPoint, paint, canvas);
				QuoteFormat.drawTextIfNotEmpty(timsEnd, gridRect.right - paint.measureText(timsEnd), yPoint, paint, canvas);
			}
		}
	}

	/** 自定义 --- ---  样式 */
	private void drawSessionChart(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(backgroundColor);
		paint.setTextSize(textSize);
		int h = gridRect.height() - QuoteFormat.getTextHeight(paint);
		
		Rect labelRectDef = computeLabelRect(h);
		// Paint is still in FILL style with the background color here, so this fills the label
		// band before the outlines are stroked.
		canvas.drawRect(labelRectDef, paint);
		
		// 画内容框边线
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(lineColor);
		paint.setTextSize(textSize);
		
		/** 标签栏起始 */
		final int topForLabelRect = labelRectDef.top;
		
		// Two stroked rectangles outline the areas above and below the label band, so the band
		// itself has no separate outline.
		canvas.drawRect(gridRect.left, gridRect.top, gridRect.right,topForLabelRect, paint);
		canvas.drawRect(gridRect.left, labelRectDef.bottom, gridRect.right, gridRect.bottom, paint);
		paint.setAntiAlias(false);
		/** 上半部分按 1/8 高度画横线 */
		for (int i = 1; i < 6; i++) {
			if (i==2) {
				// 中间线使用标记色
				paint.setColor(highlightColor);
				canvas.drawLine(gridRect.left, gridRect.top + i * h / 8, gridRect.right,
						gridRect.top + i * h / 8, paint);
			}else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left, gridRect.top + i * h / 8, gridRect.right,
						gridRect.top + i * h / 8, canvas);// 横轴
			}
		}
		
		// Two dashed lines near the bottom, spaced two thirds of h/8. With h = 380, h/8 = 47 and
		// 47*2/3 = 31, so the lines are at bottom-31 and bottom-62.
		int tempLabelOffset = h / 8;
		for(int i = 1;i <= 2;i++){
			drawDashedLine(gridRect.left, gridRect.bottom - (tempLabelOffset * 2 / 3) * i, gridRect.right,
					gridRect.bottom - (tempLabelOffset * 2 / 3) * i, canvas);//上下部分分割线
		}

		String[] times = null;
		times = sessionTimes;
		

		if (times != null) {
			int max = times.length - 1;
			float x = 0;
			// Baseline at two thirds down the label band, not at the band bottom as in the other
			// layouts.
			int y = labelRectDef.top + (labelRectDef.height() * 2)/3;//该区域的下2/3区域
			for (int i = 1; i < max; i++) {
				// 竖线
				paint.setAntiAlias(false);
				// Unlike drawDefaultChart, the centre vertical here uses highlightColor and
				// reaches 2 pixels further, meeting the band edges.
				if (i == 2) {
					//中间的竖线使用标记色
					paint.setColor(highlightColor);
					canvas.drawLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.top, gridRect.left
							+ gridRect.width() * i / max, gridRect.top
							+ h * 6 / 8 + 2, paint);
					canvas.drawLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.bottom - h * 2 / 8 - 2, gridRect.left
							+ gridRect.width() * i / max, gridRect.bottom,
							paint);
				} else {
					paint.setColor(lineColor);
					drawDashedLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.top, gridRect.left
							+ gridRect.width() * i / max, gridRect.top
							+ h * 6 / 8, canvas);
					drawDashedLine(gridRect.left + gridRect.width() * i
							/ max, gridRect.bottom - h * 2 / 8, gridRect.left
							+ gridRect.width() * i / max, gridRect.bottom,
							canvas);
				}

				if (i % 2 == 0 || gridRect.width() >= getMinImageWeight()) {
					// 字
					if(i==2){
						paint.setColor(textColor);
						paint.setAntiAlias(true);
						paint.setTextSize(textSize);
						String text = times[i];
						x = gridRect.left + (gridRect.width() * i) / max - paint
								.measureText(text) / 2F;
						QuoteFormat.drawTextIfNotEmpty(text, x, y, paint, canvas);
					}
				}
			}

			paint.setColor(textColor);
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			String timsStart = times[0];// 开始时间
			String timsEnd = times[times.length - 1];// 结束时间
			QuoteFormat.drawTextIfNotEmpty(timsStart, gridRect.left, y, paint, canvas);
			QuoteFormat.drawTextIfNotEmpty(timsEnd, gridRect.right - paint.measureText(timsEnd), y, paint, canvas);
		}

	}
	
	/**
	 * 画五日图的背景线
	 * @param canvas
	 */
	private void drawSimpleChart(Canvas canvas) {
        paint.setColor(backgroundColor);
        paint.setTextSize(textSize);
        int h = gridRect.height() - QuoteFormat.getTextHeight(paint);
        
        Rect labelRectDef = computeLabelRect(h);

        // 画内容框边线
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);        
        paint.setColor(lineColor);
        paint.setTextSize(textSize);
        
        /** 标签栏起始 */
		final int topForLabelRect = labelRectDef.top;
		
		 /** 绘制内容框边线 */
		canvas.drawLine(gridRect.left, gridRect.top, gridRect.right, gridRect.top, paint);
		canvas.drawLine(gridRect.left, topForLabelRect, gridRect.right,topForLabelRect, paint);
		canvas.drawLine(gridRect.left, labelRectDef.bottom, gridRect.right, labelRectDef.bottom, paint);
		canvas.drawLine(gridRect.left, gridRect.bottom, gridRect.right, gridRect.bottom, paint);

        paint.setAntiAlias(false);
        // Rows divide the area above the label band, as in drawDefaultChart.
        for (int i = 1; i <rowCount; i++)
        {
        	if (i==2) {
				// 中间线使用标记色
				paint.setColor(highlightColor);
				drawDashedLineWithColor(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, highlightColor, canvas);// 横轴
			}else {
				paint.setColor(lineColor);
				drawDashedLine(gridRect.left, gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, gridRect.right,
						+ gridRect.top
						+ i
						* (topForLabelRect - gridRect.top) / rowCount, canvas);// 横轴
			}
        }
      
        paint.setColor(lineColor);
        
        // Same two bottom dashed lines as drawSessionChart. The expression evaluates as
        // ((h/8)*2)/3*i, for example 31 and 62 when h = 380. This layout has no verticals and no
        // text.
        for (int i = 1; i <= 2; i++)
        {
       		drawDashedLine(gridRect.left, gridRect.bottom - (h / 8) * 2 / 3 * i, gridRect.right, gridRect.bottom - (h / 8) * 2 / 3 * i, canvas);//上下部分分割线
        }
        

    }

	/**
	 * Returns the pixel width of all five defaultTimes joined together plus four spaces, measured
	 * at the current textSize. Both grid layouts compare the grid width against it before printing
	 * the labels at 1/4 and 3/4.
	 */
	private int getMinImageWeight() {
		textBuffer.delete(0, textBuffer.length());
		for (int i = 0; i < defaultTimes.length; i++) {
			textBuffer.append(defaultTimes[i]);
		}
		textBuffer.append(" ");
		textBuffer.append(" ");
		textBuffer.append(" ");
		textBuffer.append(" ");
		return QuoteFormat.measureTextWidth(textBuffer.toString(), textSize);
	}

	/**
	 * Stores the given Rect references as they are. Drawing reads gridRect for all geometry, needs
	 * sideRect only to be non-null, and reads labelRect only for COUNT_IN_FIVE_MINUTE.
	 */
	public void setBounds(Rect topRect, Rect sideRect, Rect gridRect,Rect labelRect) {
		this.sideRect = sideRect;
		this.topRect = topRect;
		this.gridRect = gridRect;
		this.labelRect = labelRect;
	}

	public void setDrawType(int drawType) {
		this.drawType = drawType;
	}

	/**
	 * After reset the next draw pass fills the background only, until setDrawType is called again.
	 */
	public void reset() {
		paint.reset();
		this.drawType = -1;
	}

	/**
	 * Read on each draw pass, both for Paint text size and for the getMinImageWeight threshold; it
	 * stays 0 until set.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	private void drawDashedLine(int x1, int y1, int x2, int y2, Canvas canvas) {
		// Builds a fresh Paint on each call, so dashed lines always use lineColor and ignore the
		// shared paint's color and anti-aliasing.
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(lineColor);// 线的颜色
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);

		// Dashes are 3 pixels on and 3 off, shifted 1 pixel along the path.
		PathEffect effects1 = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);// 第一个参数表示实线和空白的交替长度；第二个参数表示偏移量
		p.setPathEffect(effects1);

		canvas.drawPath(path, p);
	}

	/**
	 * 可动态设置画笔颜色的虚线
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param color
	 * @param canvas
	 */
	private void drawDashedLineWithColor(int x1, int y1, int x2, int y2,
			int color, Canvas canvas) {
		// Same as drawDashedLine, but the stroke color comes from the argument; the layouts use it
		// for the highlighted row.
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setColor(color);// 线的颜色
		Path path = new Path();
		path.moveTo(x1, y1);
		path.lineTo(x2, y2);

		PathEffect effects1 = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);// 第一个参数表示实线和空白的交替长度；第二个参数表示偏移量
		p.setPathEffect(effects1);

		canvas.drawPath(path, p);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size from super is replaced at once by setMeasuredDimension below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureDimension(widthMeasureSpec),
				measureDimension(heightMeasureSpec));
	}

	private int measureDimension(int measureSpec) {
		int result = 0;
		int mode = MeasureSpec.getMode(measureSpec);
		int value = MeasureSpec.getSize(measureSpec);
		// EXACTLY and AT_MOST both take the full size offered by the parent, so wrap_content fills
		// the available space. UNSPECIFIED matches no case and measures 0.
		switch (mode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			result = value;
			break;
		}
		return result;
	}
}
