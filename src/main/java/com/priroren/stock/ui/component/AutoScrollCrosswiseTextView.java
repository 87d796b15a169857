package com.priroren.stock.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that is cut with an ellipsis, or, once told the text does not fit, runs
 * sideways as a marquee (mode 1 loops without end, any other mode runs once).
 */
public class AutoScrollCrosswiseTextView extends TextView {

    private int scrollMode = 0;
    private boolean needScroll = false;

    public AutoScrollCrosswiseTextView(Context context) {
        this(context, null);
    }

    public AutoScrollCrosswiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setTxtIsNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
        if (needScroll) {
            setMarqueeRepeatLimit(scrollMode == 1 ? -1 : 1);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setHorizontallyScrolling(true);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        setSelected(needScroll);
    }

    /** A marquee only runs in a focused or selected view; this one runs whenever it needs to. */
    @Override
    public boolean isFocused() {
        return needScroll || super.isFocused();
    }
}
