/*
 * Draws one month as a 6-by-7 grid of day cells and turns taps into date selection. fillDays
 * builds WeekRow and DayCell objects for the month in the static selectedDate, which all instances
 * share, marks days found in markedDates, fills leading and trailing cells from neighbouring
 * months and notifies the listener. onSizeChanged sizes the cells and onDraw paints them.
 * onTouchEvent maps a tap to a cell, which either moves the month through previousMonth or
 * nextMonth or selects the day; every path ends in refresh, which rebuilds the grid and redraws.
 */
package com.priroren.stock.ui.component.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarCard extends View{
	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;

	private Paint circlePaint;
	private Paint selectedPaint;
	private Paint grayPaint;
	private Paint textPaint;

	/**
	 * Rebuilt in full by every fillDays call; indexed by grid row, each holding seven cells.
	 */
	private WeekRow[] weeks = new WeekRow[TOTAL_ROW];
	private OnCalendarSelectListener listener;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
	private CustomDate today;
	/**
	 * The smaller of cell width and height, used for circle radii; this and the cell sizes stay 0
	 * until onSizeChanged runs.
	 */
	private int cellSize;
	private int width;
	private int height;

	private DayCell selectedCell;

	private float downX;
	private float downY;
	private int cellWidth;
	private int cellHeight;
	private boolean initialized;
	private int touchSlop;
	/**
	 * Static, so every CalendarCard reads and moves the same month and selection.
	 */
	private static CustomDate selectedDate;
	private List<Custom> markedDates;

	enum DayType {
		SELECTEDDAY, NO_CURRENT_MONTH_DAY, CURRENT_MONTH_DAY, PITCH_ON_DAY
	}

	/**
	 * listener and markedDates are assigned before initPaints because initPaints leads through
	 * initDates to fillDays, which reads markedDates and calls the listener.
	 */
	public CalendarCard(Context context,
			OnCalendarSelectListener onSingleSelectListener,List<Custom> markedDates) {
		super(context);
		listener = onSingleSelectListener;
		this.markedDates = markedDates;
		initPaints(context);
	}

	private void initPaints(Context context) {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.FILL);
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setStrokeWidth(3);
		grayPaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(Color.parseColor("#FF458CF5"));
		selectedPaint.setColor(Color.parseColor("#FF458CF5"));
		grayPaint.setColor(Color.GRAY);
		// A press and release that move less than this on both axes count as a tap in
		// onTouchEvent.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		initDates();
	}

	private void initDates() {
		today = new CustomDate(0,0,0);
		// The first marked date decides which month is shown first; an empty list makes get(0)
		// throw.
		selectedDate = new CustomDate(markedDates.get(0).toString());
		fillDays();
	}

	private void fillDays() {
		int currentDay = CalendarUtil.getCurrentDay();
		int currentMonth = CalendarUtil.getMonthNumber();
		int currentYear = CalendarUtil.getYear();
		// For a January selection month - 1 is 0, which getMonthDays wraps to December of the
		// previous year.
		int maxLastDay = CalendarUtil.getMonthDays(selectedDate.year,selectedDate.month-1);
		int maxDay = CalendarUtil.getMonthDays(selectedDate.year,selectedDate.month);
		// Number of leading cells before day 1, with Sunday as column 0; a month starting on a
		// Wednesday gives 3.
		int firstDayWeek = CalendarUtil.getFirstWeekdayOffset(selectedDate.year,selectedDate.month);
		int day = 0;

		for (int weekIndex = 0; weekIndex < TOTAL_ROW; weekIndex++) {
			this.weeks[weekIndex] = new WeekRow(weekIndex);
			DayCell dayCell = null;
			for (int i = 0; i < TOTAL_COL; i++) {
				// Cell index from 0 to 41, counted row by row.
				int position = i + weekIndex * 7;
				if (position >= firstDayWeek
						&& position < firstDayWeek + maxDay) {
					day++;
					dayCell = new DayCell(new CustomDate(selectedDate.year, selectedDate.month,day), DayType.CURRENT_MONTH_DAY, 0, i, weekIndex);
					weeks[weekIndex].cells[i] = dayCell;
					// A current-month day matching any marked date by year, month and day is
					// replaced with a PITCH_ON_DAY cell; the first match ends the search.
					for (int j = 0; j < markedDates.size(); j++) {
						if (selectedDate.getYear()==markedDates.get(j).getYear()
								&&selectedDate.getMonth()==markedDates.get(j).getMonth()&&day==markedDates.get(j).getDay()) {
							weeks[weekIndex].cells[i] = new DayCell(new CustomDate(selectedDate.year, selectedDate.month,day), DayType.PITCH_ON_DAY, 0, i, weekIndex);
							break;
						}
					}
				} else if (position < firstDayWeek) {
					// Leading cells count back from the previous month's last day: with offset 3
					// and a 30-day previous month, positions 0, 1 and 2 get days 28, 29 and 30.
					// The month is stored as month - 1 unwrapped, so January's leading cells carry
					// month 0.
					weeks[weekIndex].cells[i] = new DayCell(new CustomDate(selectedDate.year, selectedDate.month-1,
							maxLastDay - (firstDayWeek - position - 1)), DayType.NO_CURRENT_MONTH_DAY, 0, i, weekIndex);
				} else if (position >= firstDayWeek + maxDay) {
					// Trailing cells count up from 1: with offset 3 and 31 days, position 34 gives
					// day 1. The month is stored unwrapped, so December's trailing cells carry
					// month 13.
					weeks[weekIndex].cells[i] = new DayCell(new CustomDate(selectedDate.year, selectedDate.month+1, position - firstDayWeek - maxDay + 1), DayType.NO_CURRENT_MONTH_DAY, 0, i, weekIndex);
				}
			}
		}
		// Every fill, including the one reached from the constructor, reports the shown month to
		// the listener.
		listener.onDateSelected(selectedDate);
	}

	/**
	 * Only replaces the shared date; the grid changes on the next refresh.
	 */
	public void setCurrentDate(String date){
		selectedDate = new CustomDate(date);
	}

	class DayCell {
		public CustomDate date;
		public DayType type;
		public int column;
		public int row;
		public int marker;

		public DayCell(CustomDate date, DayType type, int column, int row) {
			this.date = date;
			this.type = type;
			this.column = column;
			this.row = row;
		}

		public DayCell(CustomDate date, DayType type, int marker,
				int column, int row) {
			this.date = date;
			this.type = type;
			this.marker = marker;
			this.column = column;
			this.row = row;
		}

		/**
		 * Text colour depends on the type, and the selected and marked types also draw a filled
		 * circle behind the number. Text is centred horizontally in the cell and placed near 0.7
		 * of the cell height, less half the width of the first digit.
		 */
		public void draw(Canvas canvas) {
			String content = date.day + "";
			switch (type) {
			case CURRENT_MONTH_DAY:
				textPaint.setColor(Color.parseColor("#484848"));
				break;
			case SELECTEDDAY:
				textPaint.setColor(Color.parseColor("#ffffff"));
				double offsetY = 0.38;
				float centerY = (float) (((row+offsetY) * cellHeight) + (textPaint.descent() - textPaint.ascent())/2);
				// Integer arithmetic: a cellSize of 130 gives radius 50 here and 40 for marked
				// days.
				canvas.drawCircle((float) ((column+0.51) * cellWidth),
						centerY, cellSize*5/13, selectedPaint);
				break;
			case NO_CURRENT_MONTH_DAY:
				textPaint.setColor(Color.parseColor("#8997A5"));
				break;
			case PITCH_ON_DAY:
				textPaint.setColor(Color.parseColor("#fffffe"));
				offsetY = 0.65;
				float temp = textPaint.measureText(date.day+"",0,1)/2;
				centerY = (float) ((row+offsetY) * cellHeight - temp)
						+ ((textPaint.descent() - textPaint.ascent())/2)/2
						- (cellSize*4/13)/2.0f;
				canvas.drawCircle((float) ((column+0.51) * cellWidth),
						centerY, cellSize*4/13, selectedPaint);
				break;
			default:
				break;
			}
			canvas.drawText(content, (float) ((column + 0.5) * cellWidth - textPaint.measureText(content) / 2.0f),
					(float) ((row + 0.7) * cellHeight - (textPaint.measureText(content, 0, 1) / 2.0f)), textPaint);
		}
	}

	class WeekRow {
		public int row;
		public DayCell[] cells = new DayCell[7];

		WeekRow(int row) {
			this.row = row;
		}

		public void drawRow(Canvas canvas) {
			for (int i = 0; i < cells.length; i++) {
				if (cells[i] != null) {
					cells[i].draw(canvas);
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < TOTAL_ROW; i++) {
			if (weeks[i] != null) {
				weeks[i].drawRow(canvas);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// A 700 by 480 view gives cells 100 wide and 80 high, and cellSize 80.
		cellSize = Math.min(height / 6, width / 7);
		cellWidth = width / 7;
		cellHeight = height / 6;
		if (!initialized) {
			initialized = true;
		}
		// spToPx truncates, so the 13sp text size becomes a whole number of pixels.
		textPaint.setTextSize(spToPx(13));
	}

	/**
	 * sp转换px工具方法
	 */
	protected int spToPx(int sp) {
		float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp, getResources().getDisplayMetrics());
		return (int) value;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float disX = event.getX() - downX;
			float disY = event.getY() - downY;

			// The cell comes from the down position: downX 250 with cellWidth 100 gives column 2.
			if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) {
				int col = (int) (downX / cellWidth);
				int row = (int) (downY / cellHeight);
				onCellClicked(col, row);
			}
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the following ACTION_UP
		// coming to this view.
		return true;
	}

	private void onCellClicked(int col, int row) {
		// Taps in the leftover pixels of integer cell sizes are ignored; a 705-pixel width gives
		// 100-pixel cells, so x = 702 maps to column 7.
		if (col >= TOTAL_COL || row >= TOTAL_ROW)
			return;
		if (weeks[row] != null) {
			selectedCell = new DayCell(weeks[row].cells[col].date,
					weeks[row].cells[col].type, weeks[row].cells[col].column,
					weeks[row].cells[col].row);
			CustomDate date = weeks[row].cells[col].date;
			// The tapped cell's date records its column as its weekday index.
			date.week = col;
			CalendarUtil.getCurrentDay();
			int clickedMonth = date.getMonth();
			int currentYear = CalendarUtil.getYear();
			// Month numbers are compared directly; leading cells' month 0 and trailing cells'
			// month 13 still compare correctly across a year boundary. Tapping another month's
			// cell moves the grid one month and reports the tapped date; a current-month tap
			// becomes the selected date and is reported with its string form.
			if (selectedDate.getMonth() > clickedMonth) {
				previousMonth();
				listener.onDateSelected(date);
			} else if (selectedDate.getMonth() < clickedMonth) {
				nextMonth();
				listener.onDateSelected(date);
			} else {
				selectedDate = date;
				listener.onDateSelected(date, date.toString());
				refresh();
			}
			refresh();
		}
	}

	public CustomDate previousMonth() {
		// Changes the shared selectedDate in place, wrapping January to December of the year
		// before, then rebuilds the grid.
		if(selectedDate.month == 1){
			selectedDate.month = 12;
			selectedDate.year -= 1;
		}else{
			selectedDate.month -= 1;
		}
		refresh();
		return selectedDate;
	}

	public CustomDate nextMonth() {
		if(selectedDate.month == 12){
			selectedDate.month = 1;
			selectedDate.year += 1;
		}else{
			selectedDate.month += 1;
		}
		refresh();
		return selectedDate;
	}

	/**
	 * Rebuilding the cells also notifies the listener; invalidate then schedules a redraw.
	 */
	public void refresh() {
		fillDays();
		invalidate();
	}


	public interface OnCalendarSelectListener {
		void onDateSelected(CustomDate selectCalendar);

		void onDateSelected(CustomDate selectCalendar, String dateString);
	}

}
