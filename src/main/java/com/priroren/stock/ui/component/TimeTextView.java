/*
 * A TextView that counts down days, hours, minutes and seconds, one second at a time. Each
 * setTimes overload ends by storing the four values and, if the countdown is not yet running,
 * calling run(). run() ticks one second, then either calls the finish listener or shows the
 * zero-padded remaining time and posts itself again 1000 ms later. The running flag is set on the
 * first run and never cleared in this class, so a later setTimes only changes the values that the
 * pending loop reads.
 */
package com.priroren.stock.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priroren.stock.R;
import com.priroren.stock.image.basic.StockFormatter;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeTextView extends TextView implements Runnable {
	private long days;
	private long hours;
	private long minutes;
	private long seconds;
	private boolean running = false;
	private OnFinishListener onFinishListener;
	Paint paint;

	public interface OnFinishListener {
		public void onFinish();
	}

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			paint = new Paint();
			TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
			obtainStyledAttributes.recycle();
		}
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!this.isInEditMode()) {
			paint = new Paint();
			TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
			obtainStyledAttributes.recycle();
		}
	}

	public void setOnFinish(OnFinishListener l) {
		this.onFinishListener = l;
	}

	/**
	 * 
	 * @param times
	 *            - 日，时，分，秒
	 */
	public void setTimes(List<Long> times) {
		// Missing entries become 0 and extra entries are ignored. For example, [2, 5] means 2
		// days, 5 hours, 0 minutes and 0 seconds.
		days = times.size() > 0 ? times.get(0) : 0L;
		hours = times.size() > 1 ? times.get(1) : 0L;
		minutes = times.size() > 2 ? times.get(2) : 0L;
		seconds = times.size() > 3 ? times.get(3) : 0L;
		// The first tick runs at once on the caller's thread, so the first text shown is already
		// one second below the value set.
		if (!isRunning())
			run();
	}
	public void setTimes(String timeStr) {
		List<Long> times=new ArrayList<>();
		// Every run of digits becomes one value, in order, so any non-digit separators work:
		// "1天2时" gives [1, 2]. A digit run too large for a long throws NumberFormatException.
		List<String> capwords = StringUtils.findAll(timeStr,"\\d+");
		for(String cap:capwords){
			times.add(Long.valueOf(cap));
		}
		setTimes(times);
	}
	/*
	 * 以秒为单位
	 */
	public void setTimes(long second){
		// Example: 90061 gives day 1, and 3661 is left over, so hour 1; 61 remains, so minute 1
		// and seconds 1. The string built here is parsed again by the String overload.
		long day=second/86400;
		long hour=(second-day*24*3600)/3600;
		long minute=(second-day*24*3600-hour*3600)/60;
		long seconds=second-day*24*3600-hour*3600-minute*60;
		setTimes(day+"天"+hour+"时"+minute+"分钟"+seconds+"秒");
	}
	

	/**
	 * Borrows down the units: 0:0:0:0 becomes days -1 23:59:59. run() stops the countdown at
	 * zero, or at that borrow below zero days when it was set to zero.
	 */
	private void tickOneSecond() {
		--seconds;
		if (seconds < 0) {
			--minutes;
			seconds = 59;
			if (minutes < 0) {
				minutes = 59;
				--hours;
				if (hours < 0) {
					--days;
					hours = 23;
				}
			}
		}
	}

	private void notifyFinish() {
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void setRun(boolean run) {
		this.running = run;
	}

	@Override
	public void run() {
		setRun(true);
		tickOneSecond();
		if (days < 0 || days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
			notifyFinish();
		} else {
			// The regex puts a "0" before each single digit that follows a non-digit. For example,
			// "0 天 0 时 1 分 29 秒 " becomes "00 天 00 时 01 分 29 秒 "; "29" is untouched because its
			// "2" is followed by a digit. The digit runs and 36 are then passed to
			// StockFormatter.sizeSpanAllMatches.
			SpannableString span = StockFormatter.sizeSpanAllMatches((days + " 天 " + hours + " 时 " + minutes + " 分 " + seconds + " 秒 ")
					.replaceAll("(?<=\\b|\\D)(?=\\d\\D)", "0"), "\\d+", 36);
			setText(span);
			// Posting this Runnable again through the view keeps the loop going; the finish branch
			// above posts nothing, so the loop ends there.
			postDelayed(this, 1000L);
		}
	}

}
