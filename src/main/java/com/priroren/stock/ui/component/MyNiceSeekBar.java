package com.priroren.stock.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.priroren.stock.R;

/**
 * Stepped seek bar that can show a popup above the position of the current risk value.
 */
@SuppressLint("AppCompatCustomView")
public class MyNiceSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private int steps;
    private int progressColor;
    private int backgroundColor;
    private int markColor;
    private boolean popupStyle;
    private boolean thumbStyle;
    private int popupOffsetX;
    private int popupOffsetY;

    ProgressBarDrawable progressDrawable;
    ProgressFormatter formatter;
    OnDrawListener drawListener;
    private PopupWindow popupWindow;
    private TextView popupText;

    int level;
    int risk = 82;

    public final int maxValue = 100;


    /**
     * Listener notified after each draw of the seek bar.
     */
    public static class OnDrawListener {

        public void onDrawn() {

        }
    }

    /**
     * Instantiates a new my nice seek bar.
     *
     * @param context    the context
     * @param attrs      the attrs
     * @param attributes the default style attribute
     */
    public MyNiceSeekBar(Context context, AttributeSet attrs, int attributes) {
        super(context, attrs, attributes);
        readAttributes(context, attrs);
    }

    /**
     * Instantiates a new my nice seek bar.
     *
     * @param context the context
     */
    public MyNiceSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new my nice seek bar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public MyNiceSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Read attributes.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyNiceSeekBar);
        // Steps sets the number of segments, and the seek bar's max becomes steps × 200. The
        // default of 5 gives a max of 1000.
        steps = array.getInteger(2, 5);
        progressColor = array.getColor(4, 0xFF00FF00);
        backgroundColor = array.getColor(0, 0x00000000);
        markColor = array.getColor(1, 0xFFFF0000);
        // popupStyle and thumbStyle both read index 3, with different defaults.
        popupStyle = array.getBoolean(3, true);
        thumbStyle = array.getBoolean(3, false);
        popupOffsetX = (int) array.getDimension(5, 0);
        popupOffsetY = (int) array.getDimension(6, 0);
        array.recycle();
    }

    /**
     * Setup progress.
     *
     * @param i the risk value
     */
    public void setupProgress(int i) {
        this.risk = i;
        // Each step spans 200 progress units. Progress is set to 300, and the bar is drawn from
        // the risk percentage through ProgressBarDrawable.
        setMax(steps * 2 * 100);
        setProgress(300);
        setOnSeekBarChangeListener(this);
        progressDrawable = new ProgressBarDrawable.Builder()
                .setSegmentCount(steps)
                .setFillColor(progressColor)
                .setStrokeColor(backgroundColor)
                .setProgressPercent(i)
                .setBackgroundColor(markColor)
                .build();
        setProgressDrawable(progressDrawable);
    }

    /* (non-Javadoc)
     * @see android.widget.AbsSeekBar#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /* (non-Javadoc)
     * @see android.widget.AbsSeekBar#onMeasure(int, int)
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /* (non-Javadoc)
     * @see android.widget.ProgressBar#onDraw(android.graphics.Canvas)
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawListener != null) {
            drawListener.onDrawn();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int rounded = roundProgress(seekBar);

        // Rounded progress is a multiple of 100. Dividing it by 200 and adding 1 gives a level
        // starting at 1. For example, progress 450 rounds to 400, which is level 3.
        level = (rounded / 200 + 1);

        if (formatter != null) {
            formatter.format(this, getProgress(), roundProgress(seekBar));
            // The popup text shows risk, not progress. It is only updated when a formatter is set.
            if (popupText != null)
                popupText.setText(String.valueOf(risk));
        }

        // This reads popupWindow, and nothing in this class assigns it. While it is null, the
        // popup is hidden rather than shown.
        if (popupStyle && (popupWindow != null)) {
            showPopup();
            popupWindow.update(this, (int) computePopupX(getProgress(), popupWindow.getContentView()), -(getHeight() + popupWindow.getContentView().getMeasuredHeight() + popupOffsetY), -1, -1);
        } else {
            hidePopup();
        }

    }

    /* (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /* (non-Javadoc)
     * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
     */
    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The analytics agent is told when tracking stops. The @Instrumented annotation marks the
        // method for its instrumentation.
        VdsAgent.onStopTrackingTouch(this, seekBar);
    }

    /**
     * Sets the seek bar call back.
     *
     * @param callback the new seek bar call back
     */
    public void setSeekBarCallBack(ProgressFormatter callback) {
        formatter = callback;
    }

    /**
     * Sets the on draw listener.
     *
     * @param listener the new on draw listener
     */
    public void setOnDrawListener(OnDrawListener listener) {
        this.drawListener = listener;
    }

    /**
     * Sets the popup style.
     *
     * @param b the new popup style
     */
    public void setPopupStyle(boolean b) {
        this.popupStyle = b;
    }

    /**
     * Show popup.
     */
    public void showPopup() {
        if (popupWindow == null)
            return;
        int x = (int) computePopupX(getProgress(), popupWindow.getContentView());
        int y = -(getHeight() + popupWindow.getContentView().getMeasuredHeight() + popupOffsetY);
        VdsAgent.showAsDropDown(popupWindow, this, x, y);
    }

    /**
     * Hide popup.
     */
    private void hidePopup() {
        if ((popupWindow != null) && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    /**
     * Compute popup x from the current risk value; the progress argument is not used.
     *
     * @param progress the progress
     * @param view     the view
     * @return the x offset
     */
    private float computePopupX(int progress, View view) {
        // The risk is treated as a percentage of the max: risk × 10 / max × width. This fits the
        // default max of 1000. The result is shifted left by half the popup width and
        // popupOffsetX, so the popup is centred. For example, risk 82 on a 500 px bar with max
        // 1000 gives 410 px before the shift.
        return (float) risk * 10 * getWidth() / getMax() - (view.getMeasuredWidth() / 2f + popupOffsetX);
    }

    /**
     * Round the progress down to a multiple of 100.
     *
     * @param seekBar the seek bar
     * @return the rounded progress
     */
    private int roundProgress(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int partition = 100;
        // Rounds down to a multiple of 100. For example, 459 becomes 400.
        progress = progress - progress % partition;
        return progress;
    }

    /**
     * Position popup.
     *
     * @param progress    the progress
     * @param popupWindow the popup view
     */
    public void positionPopup(int progress, View popupWindow) {
        // The progress argument goes through computePopupX, which ignores it, so only risk decides
        // the margin.
        float progressPositionX = computePopupX(progress * 2 * 100 + 100, popupWindow);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popupWindow.getLayoutParams();
        params.setMargins((int) progressPositionX, 0, 0, 0);
        popupWindow.setLayoutParams(params);
    }

    /**
     * Gets the risk.
     *
     * @return the risk
     */
    public int getRisk() {
        return risk;
    }

    /**
     * Sets the level.
     *
     * @param risk the new level
     */
    public void setRisk(int risk) {
        // This sets level, not risk. getRisk is not affected.
        this.level = risk;
    }

    /**
     * Sets the thumb style.
     *
     * @param b the new thumb style
     */
    public void setThumbStyle(boolean b) {
        this.thumbStyle = b;
    }

    /**
     * The Interface ProgressFormatter.
     */
    public interface ProgressFormatter {

        /**
         * Format.
         *
         * @param seekBar  the seek bar
         * @param progress the progress
         * @param percent  the rounded progress
         * @return the string
         */
        public String format(MyNiceSeekBar seekBar, int progress, int percent);
    }
}
